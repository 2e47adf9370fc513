// Stand-in for PayU OTP parser's FragCallback.
package com.payu.otpparser;

import android.content.Intent;

public interface FragCallback {
    void onFragCallback(Intent intent, int requestCode);
}

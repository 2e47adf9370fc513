// Stand-in for PayU CustomBrowser's obfuscated fragment d: passes the OTP parser's activity result on.
package com.payu.custombrowser;

import android.content.Intent;

public class d {
    public Intent resultData;
    public int requestCode = -1;

    public static void T(d fragment, Intent data, int requestCode) {
        fragment.resultData = data;
        fragment.requestCode = requestCode;
    }
}

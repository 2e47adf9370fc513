// Stand-in for the PhonePe intent SDK's user-validity callback.
package com.phonepe.intent.sdk.api;

public interface UserValidityCallback {
    void onResponse(boolean valid);
}

// Stand-in for the PhonePe intent SDK entry class: its two answer-delivery steps.
package com.phonepe.intent.sdk.api;

public class PhonePe {
    /** Delivers the user-validity answer for the given user to the caller's callback. */
    public static void irjuc(String user, UserValidityCallback callback, boolean valid) {
        callback.onResponse(valid);
    }

    /** Delivers whether PhonePe can be shown to the caller's callback. */
    public static void irjuc(jmjou.d sdkContext, ShowPhonePeCallback callback, boolean show) {
        callback.onResponse(show);
    }
}

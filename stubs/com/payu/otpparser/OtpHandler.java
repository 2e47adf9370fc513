// Stand-in for PayU OTP parser's OtpHandler: the SMS retriever has started listening.
package com.payu.otpparser;

public class OtpHandler {
    public boolean listening;

    public static void a(OtpHandler handler, Void ignored) {
        handler.listening = true;
    }
}

// Stand-in for the payment-params helper SDK's SetMPinEncryptedInfo: an encrypt result.
package com.payu.paymentparamhelper;

public class SetMPinEncryptedInfo {
    private final String otp;
    private final String mPin;
    private final String encryptedAesKey;

    SetMPinEncryptedInfo(String otp, String mPin, String encryptedAesKey) {
        this.otp = otp;
        this.mPin = mPin;
        this.encryptedAesKey = encryptedAesKey;
    }

    public String getOtp() {
        return otp;
    }

    public String getmPin() {
        return mPin;
    }

    public String getEncryptedAesKey() {
        return encryptedAesKey;
    }
}

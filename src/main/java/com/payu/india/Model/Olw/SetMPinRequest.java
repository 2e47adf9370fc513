/*
 * Builds the JSON body that sets a new MPIN. The transaction id, request time and mobile number
 * come from a SendOtpRequest. The OTP and new MPIN are passed together to EncryptionUtils.encrypt,
 * and only the encrypted values plus an encrypted key are written. Fields are fixed at build time,
 * and the JSON is produced again on each getJson call.
 */
package com.payu.india.Model.Olw;

import android.util.Log;

import com.payu.paymentparamhelper.EncryptionUtils;
import com.payu.paymentparamhelper.SetMPinEncryptedInfo;
import com.payu.paymentparamhelper.V2ApiBase;

import org.json.JSONObject;

public class SetMPinRequest extends V2ApiBase {

    private final SendOtpRequest sendOtpRequest;
    private final String otp;
    private final String newMpin;
    private final String deviceId;
    private final String action;

    private SetMPinRequest(Builder builder) {
        newMpin = builder.newMpin;
        action = builder.action;
        otp = builder.otp;
        deviceId = builder.deviceId;
        sendOtpRequest = builder.sendOtpRequest;
    }


    @Override
    public String getJson() {
        // Any exception below is caught and logged, including a null sendOtpRequest or a failure
        // in encryption, and the keys added before it are still returned; with a null
        // sendOtpRequest that is "{}".
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("clientTxnId", sendOtpRequest.getClientTxnId());
            jsonObject.put("requestDateTime", sendOtpRequest.getRequestDateTime());
            jsonObject.put("action", action);
            // OTP and MPIN are encrypted with the server's public key
            SetMPinEncryptedInfo setMPinEncryptedInfo = EncryptionUtils.encrypt(otp, newMpin,
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjPcMyfn0akKLoSWWMsTRh3V1OC97X+pbQms7KOs1RHdKXts2McAJpIdd8TIZbpZiSU6yo3CnRA+Kml+iOGmhmCKmEIs64cR4dG7M1rOIR8rnM1QymVrWRG7h/u17HNDfS29VwUacLE5Ag0rO9Z6AwjnsYUD+t7dd6t7Ll7c3QEn/3+MZNzHEbkoN2tg8iGIM5HoL0241IfO/cz7yfLGrmDWxEQZZGiwG1YcC5/BI87MkvmEgW/6lBydoc0XnHAbFm2w1ZO17qEvDEr8VkZYUjzwRjBDbdvstSTMgGM/RCbyvfMbZ0BVLpX8AT3JGB6e3/ABE8xbbBtFGcE5BgDLrrwIDAQAB");
            // The three values taken from the encryption result are sent under "otp", "newMpin"
            // and "key", so the plain OTP and MPIN never enter the JSON.
            String encryptedOTp = setMPinEncryptedInfo.getOtp();
            String encryptedMPin = setMPinEncryptedInfo.getmPin();
            String encryptedAESKey = setMPinEncryptedInfo.getEncryptedAesKey();
            jsonObject.put("otp", encryptedOTp);
            jsonObject.put("newMpin", encryptedMPin);
            jsonObject.put("key", encryptedAESKey);
            // Mobile number and device id are added after encryption, so an encryption failure
            // leaves them out of the body.
            jsonObject.put("customerMobile", sendOtpRequest.getCustomerMobile());
            jsonObject.put("deviceId", deviceId);
        } catch (Exception e) {
            Log.d("SetMPinRequest", "Exception " + e.getMessage());
        }

        return jsonObject.toString();
    }

    public static class Builder {
        private String newMpin;
        private String action;
        private String otp;
        private String deviceId;
        private SendOtpRequest sendOtpRequest;

        public Builder() {
        }

        /**
         * Nothing is checked here; sendOtpRequest must be set before getJson for the body to carry
         * any field.
         */
        public SetMPinRequest build() {
            return new SetMPinRequest(this);
        }


        public Builder setAction(String action) {
            this.action = action;
            return this;
        }


        public Builder setOtp(String otp) {
            this.otp = otp;
            return this;
        }

        public Builder setNewMpin(String newMpin) {
            this.newMpin = newMpin;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setSendOtpRequest(SendOtpRequest sendOtpRequest) {
            this.sendOtpRequest = sendOtpRequest;
            return this;
        }
    }


}

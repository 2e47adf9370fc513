/*
 * Builds the JSON body for checking an MPIN. The transaction id, request time and mobile number
 * come from a SendOtpRequest, and the device id is copied as given. Only the MPIN is passed to
 * EncryptionUtils.encrypt, so only its encrypted form and an encrypted key are sent.
 */
package com.payu.india.Model.Olw;

import android.util.Log;

import com.payu.paymentparamhelper.EncryptionUtils;
import com.payu.paymentparamhelper.SetMPinEncryptedInfo;
import com.payu.paymentparamhelper.V2ApiBase;

import org.json.JSONObject;

public class VerifyMPinRequest extends V2ApiBase {

    private final SendOtpRequest sendOtpRequest;
    private final String mPin;
    private final String deviceId;

    private VerifyMPinRequest(Builder builder) {
        mPin = builder.mPin;
        deviceId = builder.deviceId;
        sendOtpRequest = builder.sendOtpRequest;
    }


    @Override
    public String getJson() {
        // If sendOtpRequest is null, the first put throws, the catch logs it and "{}" is returned;
        // if encryption fails, the four plain fields added before it are still returned.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("clientTxnId", sendOtpRequest.getClientTxnId());
            jsonObject.put("requestDateTime", sendOtpRequest.getRequestDateTime());
            jsonObject.put("customerMobile", sendOtpRequest.getCustomerMobile());
            jsonObject.put("deviceId", deviceId);
            SetMPinEncryptedInfo setMPinEncryptedInfo = EncryptionUtils.encrypt(mPin);
            String encryptedMPin = setMPinEncryptedInfo.getmPin();
            String encryptedAESKey = setMPinEncryptedInfo.getEncryptedAesKey();
            // The encrypted MPIN goes under "mpin", whereas SetMPinRequest sends it under
            // "newMpin".
            jsonObject.put("mpin", encryptedMPin);
            jsonObject.put("key", encryptedAESKey);
        } catch (Exception e) {
            Log.d("VerifyMPinRequest", "Exception " + e.getMessage());
        }

        return jsonObject.toString();
    }

    public static class Builder {
        private String mPin;
        private String token;
        private String deviceId;
        private SendOtpRequest sendOtpRequest;

        public Builder() {
        }

        public VerifyMPinRequest build() {
            return new VerifyMPinRequest(this);
        }

        public Builder setMPin(String mPin) {
            this.mPin = mPin;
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

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }
    }


}

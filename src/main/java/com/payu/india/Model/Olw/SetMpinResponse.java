/*
 * Parcelable result of an MPIN-setting call. It carries the transaction id, timestamps, response
 * code and message, a token with its expiry, the MPIN expiry and the device id. The Parcel
 * constructor and writeToParcel must handle the fields in exactly the same order, which differs
 * from the order in which the fields are declared. Setters and getters only store and return the
 * values.
 */
package com.payu.india.Model.Olw;

import android.os.Parcel;
import android.os.Parcelable;

public class SetMpinResponse implements Parcelable {

    /**
     * Reading order is response time, transaction id, MPIN expiry, optional message code, token
     * expiry, message, device id, response code, then token; reordering one side without the other
     * shifts the strings into the wrong fields.
     */
    public SetMpinResponse(Parcel in) {
        responseDateTime = in.readString();
        clientTxnId = in.readString();
        mpinExpiryTime = in.readString();
        // A 0 byte means no message code was written, so null is restored; a 1 byte means an int
        // follows.
        if (in.readByte() == 0) {
            messageCode = null;
        } else {
            messageCode = in.readInt();
        }
        tokenExpiryTime = in.readString();
        responseMessage = in.readString();
        deviceId = in.readString();
        responseCode = in.readString();
        token = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseDateTime);
        dest.writeString(clientTxnId);
        dest.writeString(mpinExpiryTime);
        // Parcel.writeInt cannot carry a null Integer, so a presence byte goes first; for example,
        // code 200 is written as byte 1 then int 200, and null as byte 0 alone.
        if (messageCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(messageCode);
        }
        dest.writeString(tokenExpiryTime);
        dest.writeString(responseMessage);
        dest.writeString(deviceId);
        dest.writeString(responseCode);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SetMpinResponse> CREATOR = new Creator<SetMpinResponse>() {
        @Override
        public SetMpinResponse createFromParcel(Parcel in) {
            return new SetMpinResponse(in);
        }

        @Override
        public SetMpinResponse[] newArray(int size) {
            return new SetMpinResponse[size];
        }
    };

    private String clientTxnId;
    private String responseDateTime;
    private String responseCode;
    /**
     * Boxed so that an absent code stays distinct from 0.
     */
    private Integer messageCode;
    private String responseMessage;
    private String tokenExpiryTime;
    private String mpinExpiryTime;
    private String token;
    private String deviceId;

    public String getClientTxnId() {
        return clientTxnId;
    }

    public void setClientTxnId(String clientTxnId) {
        this.clientTxnId = clientTxnId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(Integer messageCode) {
        this.messageCode = messageCode;
    }

    public String getMpinExpiryTime() {
        return mpinExpiryTime;
    }

    public void setMpinExpiryTime(String mpinExpiryTime) {
        this.mpinExpiryTime = mpinExpiryTime;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDateTime() {
        return responseDateTime;
    }

    public void setResponseDateTime(String responseDateTime) {
        this.responseDateTime = responseDateTime;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public void setTokenExpiryTime(String tokenExpiryTime) {
        this.tokenExpiryTime = tokenExpiryTime;
    }

}

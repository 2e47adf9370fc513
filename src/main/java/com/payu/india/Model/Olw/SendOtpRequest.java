/*
 * Immutable request holding a client transaction id, a request time and a customer mobile number,
 * built through the nested Builder and turned into a JSON string by getJson. SetMPinRequest and
 * VerifyMPinRequest take an instance of it and copy these three values into their own JSON bodies.
 */
package com.payu.india.Model.Olw;

import android.util.Log;

import com.payu.paymentparamhelper.V2ApiBase;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOtpRequest extends V2ApiBase {

    private final String clientTxnId;
    private final String requestDateTime;
    private final String customerMobile;

    private SendOtpRequest(Builder builder) {
        clientTxnId = builder.clientTxnId;
        requestDateTime = builder.requestDateTime;
        customerMobile = builder.customerMobile;
    }

    public String getClientTxnId() {
        return clientTxnId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    @Override
    public String getJson() {
        // A key whose value is null is left out, because put with a null value removes the
        // mapping; with nothing set the result is "{}".
        JSONObject sendOtpRequest = new JSONObject();
        try {
            sendOtpRequest.put("clientTxnId", clientTxnId);
            sendOtpRequest.put("requestDateTime", requestDateTime);
            sendOtpRequest.put("customerMobile", customerMobile);
        } catch (JSONException e) {
            Log.d("QuickPayRequest", "Exception " + e.getMessage());
        }
        return sendOtpRequest.toString();
    }

    public String getRequestDateTime() {
        return requestDateTime;
    }

    public static class Builder {

        private String clientTxnId;

        private String requestDateTime;

        private String customerMobile;

        public Builder() {
        }

        /**
         * Unset fields stay null, and build does no validation.
         */
        public SendOtpRequest build() {
            return new SendOtpRequest(this);
        }


        public Builder setClientTxnId(String clientTxnId) {
            this.clientTxnId = clientTxnId;
            return this;
        }

        public Builder setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
            return this;
        }

        public Builder setRequestDateTime(String requestDateTime) {
            this.requestDateTime = requestDateTime;
            return this;
        }
    }

}

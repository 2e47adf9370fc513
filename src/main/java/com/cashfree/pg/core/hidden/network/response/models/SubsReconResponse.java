/*
 * Immutable subscription id and payment status, read from a JSON reply.
 */
package com.cashfree.pg.core.hidden.network.response.models;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubsReconResponse {
    private final String subscriptionId;
    private final String paymentStatus;

    private SubsReconResponse(String subscriptionId, String paymentStatus) {
        this.subscriptionId = subscriptionId;
        this.paymentStatus = paymentStatus;
    }

    /**
     * Both keys are required, because getString throws JSONException when either is missing, so no
     * instance is built with an absent field.
     */
    public static SubsReconResponse GET(JSONObject json) throws JSONException {
        return new SubsReconResponse(json.getString("subscription_id"), json.getString("payment_status"));
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }
}

/*
 * UPI collect choice, serialised as a upi object with channel collect and upi_id. The intent
 * request uses channel link instead.
 */
package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.IConversion;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubsUpiCollectPaymentRequest implements IConversion {
    private final String upiId;

    public SubsUpiCollectPaymentRequest(String upiId) {
        this.upiId = upiId;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("upi", new JSONObject().put("channel", "collect").put("upi_id", upiId));
    }
}

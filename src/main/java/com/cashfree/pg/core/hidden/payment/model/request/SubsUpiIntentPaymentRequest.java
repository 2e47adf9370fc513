/*
 * UPI intent choice with no fields; it always serialises to a upi object whose channel is link.
 */
package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.IConversion;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubsUpiIntentPaymentRequest implements IConversion {
    @Override
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("upi", new JSONObject().put("channel", "link"));
    }
}

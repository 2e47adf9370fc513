/*
 * Serialises to a JSON object holding subscription_id and a payment_method object. The
 * payment_method comes from the wrapped method's own toJSON, so any IConversion, such as the Subs
 * payment request types, can be nested. It throws if the payment method is null.
 */
package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.IConversion;
import com.cashfree.pg.core.api.CFSession;

import org.json.JSONException;
import org.json.JSONObject;

/** The body that starts a subscription payment: the subscription and its payment method. */
public final class InitiateSubsPaymentRequest<T extends IConversion> implements IConversion {
    private final String subscriptionId;
    private final T paymentMethod;
    private final CFSession.Environment environment;

    public InitiateSubsPaymentRequest(String subscriptionId, T paymentMethod, CFSession.Environment environment) {
        this.subscriptionId = subscriptionId;
        this.paymentMethod = paymentMethod;
        this.environment = environment;
    }

    /**
     * The environment is held for the caller and is not written into the JSON body.
     */
    public CFSession.Environment getEnvironment() {
        return environment;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("subscription_id", subscriptionId).put("payment_method", paymentMethod.toJSON());
    }
}

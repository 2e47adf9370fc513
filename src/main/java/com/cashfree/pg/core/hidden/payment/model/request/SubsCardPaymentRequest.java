/*
 * Card details for a subscription payment, serialised as a card object that
 * InitiateSubsPaymentRequest nests under payment_method.
 */
package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.IConversion;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubsCardPaymentRequest implements IConversion {
    private final String cardNumber;
    private final String holderName;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvv;

    public SubsCardPaymentRequest(String cardNumber, String holderName, String expiryMonth, String expiryYear, String cvv) {
        this.cardNumber = cardNumber;
        this.holderName = holderName;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        // Produces a card object with channel link plus the number, holder name, expiry month,
        // expiry year and cvv keys. Values go in as given, and org.json's put removes a key whose
        // value is null.
        return new JSONObject().put("card", new JSONObject().put("channel", "link")
                .put("card_number", cardNumber).put("card_holder_name", holderName)
                .put("card_expiry_mm", expiryMonth).put("card_expiry_yy", expiryYear).put("card_cvv", cvv));
    }
}

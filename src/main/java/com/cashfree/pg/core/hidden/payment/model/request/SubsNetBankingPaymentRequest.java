/*
 * Net banking choice for a subscription payment. It serialises to a netbanking object with channel
 * link and netbanking_bank_code, with the bank code passed through unchanged.
 */
package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.IConversion;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubsNetBankingPaymentRequest implements IConversion {
    private final String bankCode;

    public SubsNetBankingPaymentRequest(String bankCode) {
        this.bankCode = bankCode;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("netbanking", new JSONObject().put("channel", "link").put("netbanking_bank_code", bankCode));
    }
}

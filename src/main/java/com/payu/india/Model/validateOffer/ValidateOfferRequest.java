/*
 * Builds the JSON body for offer validation from an amount and a list of offer keys.
 */
package com.payu.india.Model.validateOffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The offers to validate with a request, sent nested as "validateOfferRequest".
 */
public class ValidateOfferRequest {

    private final String amount;
    private final List<String> offerKeys;

    public ValidateOfferRequest(String amount, List<String> offerKeys) {
        this.amount = amount;
        this.offerKeys = offerKeys;
    }

    public JSONObject getJsonValue() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("amount", amount);
        // When the keys are null the field is left out and the JSON holds only the amount. An
        // empty list still gives an empty array.
        if (offerKeys != null) json.put("offerKeys", new JSONArray(offerKeys));
        return json;
    }
}

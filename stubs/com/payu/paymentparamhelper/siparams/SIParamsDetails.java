// Stand-in for the payment-params helper SDK's SIParamsDetails: standing-instruction (recurring) details.
package com.payu.paymentparamhelper.siparams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class SIParamsDetails {
    private final Map<String, ?> params;

    public SIParamsDetails(Map<String, ?> params) {
        this.params = params;
    }

    /** The details as the "si_details" JSON object, one key per parameter. */
    public JSONObject prepareSIParamsJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> e : params.entrySet()) json.put(e.getKey(), e.getValue());
        return json;
    }
}

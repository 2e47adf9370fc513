package com.cashfree.pg.base;

import org.json.JSONException;
import org.json.JSONObject;

/** A request body that can be sent as JSON. */
public interface IConversion {
    JSONObject toJSON() throws JSONException;
}

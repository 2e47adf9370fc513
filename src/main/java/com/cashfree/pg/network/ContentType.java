package com.cashfree.pg.network;

/**
 * Request content types; value is the exact text sent as Content-Type.
 */
public enum ContentType {
    APPLICATION_JSON("application/json");

    public final String value;

    ContentType(String value) {
        this.value = value;
    }
}

package com.cashfree.pg.network;

/**
 * BaseApi whose connections use the HTTP GET method.
 */
public class GETApi extends BaseApi {
    public GETApi() {
        super("GET");
    }
}

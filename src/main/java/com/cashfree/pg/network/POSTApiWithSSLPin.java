/*
 * Sends requests with the POST method, fixed through the BaseApi super constructor.
 */
package com.cashfree.pg.network;

public class POSTApiWithSSLPin extends BaseApi {
    public POSTApiWithSSLPin() {
        super("POST");
    }
}

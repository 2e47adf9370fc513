package com.cashfree.pg.network;

/**
 * Connectivity check NetworkRequest consults before sending; false stops the request.
 */
public interface INetworkChecks {
    boolean isNetworkConnected();
}

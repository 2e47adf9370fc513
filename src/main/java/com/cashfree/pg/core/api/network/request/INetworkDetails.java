package com.cashfree.pg.core.api.network.request;

import java.util.Map;

public interface INetworkDetails {
    /** A new mutable map on every call: requests add their own headers to it. */
    Map<String, String> getDefaultHeaders();

    boolean isNetworkConnected();
}

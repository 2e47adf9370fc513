/*
 * Builds the per-session headers: x-request-id carries the order id and x-session-id the payment
 * session id. CFNetworkDetails then adds its platform header to the returned map.
 */
package com.cashfree.pg.core.hidden.utils;

import com.cashfree.pg.core.api.CFSession;

import java.util.HashMap;
import java.util.Map;

public final class CFNetworkUtil {
    private CFNetworkUtil() {
    }

    /** The session's identifying headers, in a new mutable map. */
    public static Map<String, String> getHeaders(CFSession cfSession) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-request-id", cfSession.getOrderId());
        headers.put("x-session-id", cfSession.getPaymentSessionID());
        return headers;
    }
}

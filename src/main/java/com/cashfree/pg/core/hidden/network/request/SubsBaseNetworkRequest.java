/*
 * Shared base for subscription payment submissions. Each one POSTs a converted request body
 * through an SSL-pinned POST API to a single subscription payment endpoint. Subclasses set their
 * listener and network checks, build headers with getHeaders and call one of the execute
 * overloads. The environment picks the host, and the compress flag is handed on to the base
 * request.
 */
package com.cashfree.pg.core.hidden.network.request;

import com.cashfree.pg.base.IConversion;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.NetworkRequest;
import com.cashfree.pg.network.POSTApiWithSSLPin;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class SubsBaseNetworkRequest extends NetworkRequest {

    public SubsBaseNetworkRequest(String identifier, ContentType contentType, ExecutorService executorService) {
        super(identifier, contentType, new POSTApiWithSSLPin(), executorService);
    }

    public void execute(final IConversion requestBody,
                        final CFSession.Environment environment,
                        final Map<String, String> headers,
                        final boolean compress) {
        super.execute(getURL(environment), requestBody, headers, compress, new HashSet<>());
    }


    public void execute(final IConversion requestBody,
                        final CFSession.Environment environment,
                        final Map<String, String> headers) {
        // Defaults compress to true. The card and net banking requests call the four-argument form
        // with false instead.
        execute(requestBody, environment, headers, true);
    }

    @Override
    public String getDescription() {
        return getIdentifier();
    }

    public Map<String, String> getHeaders(final INetworkDetails networkDetails) {
        Map<String, String> headers = networkDetails.getDefaultHeaders();
        // Adds the payment session id read from CFPersistence and a fixed API version to the
        // default header map, then returns that same map.
        headers.put("x-sub-session-id", CFPersistence.getInstance().getPaymentSessionID());
        headers.put("x-api-version", "2025-01-01");
        return headers;
    }

    public String getURL(final CFSession.Environment environment) {
        // Update this URL when there is change in other environment
        if (CFSession.Environment.PRODUCTION == environment) {
            return "https://api.paygateway.example/pg/sdk/subscriptions/payment/app";
        }
        return "https://sandbox.paygateway.example/pg/sdk/subscriptions/payment/app";
    }
}

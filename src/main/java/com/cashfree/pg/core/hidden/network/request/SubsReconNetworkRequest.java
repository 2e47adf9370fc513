/*
 * Sends a GET for the reconciliation state of a subscription payment. The payment is identified by
 * the order id found in the session's request headers, and the host is picked by the session
 * environment.
 */
package com.cashfree.pg.core.hidden.network.request;

import androidx.activity.b0;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.GETApi;
import com.cashfree.pg.network.NetworkRequest;
import com.cashfree.pg.network.ResponseListener;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * A specific implementation of network request to fetch Subs payment details
 */
public class SubsReconNetworkRequest extends NetworkRequest {
    public SubsReconNetworkRequest(final ExecutorService executorService) {
        super("SubsReconNetworkRequest", ContentType.APPLICATION_JSON, new GETApi(), executorService);
    }

    public void execute(final CFSession cfSession, final INetworkDetails networkDetails,
                        final ResponseListener responseListener) {
        Objects.requireNonNull(networkDetails);
        setNetworkChecks(new b0(networkDetails, 3));
        setResponseListener(responseListener);
        // The id comes from the x-request-id entry of the headers that CFNetworkUtil builds for
        // the session. Those headers serve only this lookup, while the request itself sends the
        // default headers from networkDetails. If the lookup yields null, string concatenation
        // puts the text null at the end of the URL.
        String orderId = CFNetworkUtil.getHeaders(cfSession).get("x-request-id");
        super.execute(getURL(cfSession.getCFEnvironment(), orderId), null, networkDetails.getDefaultHeaders());
    }

    @Override
    public String getDescription() {
        return "SubsReconNetworkRequest";
    }

    public String getURL(final CFSession.Environment environment, final String orderId) {
        // Update this URL when there is change in other environment
        if (CFSession.Environment.PRODUCTION == environment) {
            return "https://api.paygateway.example/pg/sdk/subscriptions/payments/reconciliations/app/" + orderId;
        }
        return "https://sandbox.paygateway.example/pg/sdk/subscriptions/payments/reconciliations/app/" + orderId;
    }
}

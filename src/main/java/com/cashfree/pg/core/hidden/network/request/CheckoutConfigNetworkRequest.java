/*
 * Sends a GET with no body to fetch the checkout configuration. The host is chosen from the
 * environment of the payment's session, and the default headers come from the network details.
 */
package com.cashfree.pg.core.hidden.network.request;

import androidx.activity.b0;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.GETApi;
import com.cashfree.pg.network.NetworkRequest;
import com.cashfree.pg.network.ResponseListener;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * A specific implementation of network request to fetch config from server
 */
public class CheckoutConfigNetworkRequest extends NetworkRequest {
    public CheckoutConfigNetworkRequest(final ExecutorService executorService) {
        super("CheckoutConfigNetworkRequest", ContentType.APPLICATION_JSON, new GETApi(), executorService);
    }

    private String getURL(final CFSession.Environment environment) {
        // Only SANDBOX selects the sandbox host. PRODUCTION, any other value and null all fall
        // through to the production host.
        if (environment == CFSession.Environment.SANDBOX) {
            return "https://sandbox.paygateway.example/pg/checkouts/configurations";
        }
        return "https://api.paygateway.example/pg/checkouts/configurations";
    }

    public void execute(final CFPayment cfPayment, final INetworkDetails networkDetails, final ResponseListener responseListener) {
        // Fails fast before the network details are used for checks or headers. The payment and
        // its session are dereferenced without a check, so a null there throws too.
        Objects.requireNonNull(networkDetails);
        // Network checks and the listener are set before super.execute so the request runs with
        // both in place.
        setNetworkChecks(new b0(networkDetails, 3));
        setResponseListener(responseListener);
        super.execute(getURL(cfPayment.getCfSession().getCFEnvironment()), null, networkDetails.getDefaultHeaders());
    }

    @Override
    public String getDescription() {
        return getIdentifier();
    }
}

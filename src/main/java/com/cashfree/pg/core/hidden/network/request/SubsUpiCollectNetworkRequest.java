/*
 * Submits a subscription UPI collect payment to the shared subscription endpoint. The environment
 * is taken from the request body.
 */
package com.cashfree.pg.core.hidden.network.request;

import androidx.activity.b0;

import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsUpiCollectPaymentRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.ResponseListener;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * This class holds request related information of Subscription UPI Collect payment method.
 */
public final class SubsUpiCollectNetworkRequest extends SubsBaseNetworkRequest {

    public SubsUpiCollectNetworkRequest(final ExecutorService executorService) {
        super("SubsUpiCollectNetworkRequest", ContentType.APPLICATION_JSON, executorService);
    }

    public void execute(final InitiateSubsPaymentRequest<SubsUpiCollectPaymentRequest> requestBody,
                        final INetworkDetails networkDetails,
                        final ResponseListener responseListener) {
        // The listener and network checks must be set before super.execute so the started request
        // reports to this listener.
        setResponseListener(responseListener);
        Objects.requireNonNull(networkDetails);
        setNetworkChecks(new b0(networkDetails, 3));
        // Uses the three-argument execute, so the body goes out with compress true, unlike card
        // and net banking. A null requestBody throws on getEnvironment.
        super.execute(requestBody, requestBody.getEnvironment(), getHeaders(networkDetails));
    }

    @Override
    public String getDescription() {
        return "SubsUpiCollectNetworkRequest";
    }
}

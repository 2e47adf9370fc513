/*
 * Submits a subscription card payment to the shared subscription endpoint, taking the environment
 * from the request body itself.
 */
package com.cashfree.pg.core.hidden.network.request;

import androidx.activity.b0;

import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsCardPaymentRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.ResponseListener;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * This class holds request related information of Subscription Card payment method.
 */
public final class SubsCardNetworkRequest extends SubsBaseNetworkRequest {

    public SubsCardNetworkRequest(final ExecutorService executorService) {
        super("SubsCardNetworkRequest", ContentType.APPLICATION_JSON, executorService);
    }

    public void execute(final InitiateSubsPaymentRequest<SubsCardPaymentRequest> requestBody, final INetworkDetails networkDetails,
                        final ResponseListener responseListener) {
        // The listener and network checks are installed before super.execute so the request
        // reports to them. getHeaders adds the subscription session id and API version.
        setResponseListener(responseListener);
        Objects.requireNonNull(networkDetails);
        setNetworkChecks(new b0(networkDetails, 3));
        // Sends with compress false, unlike the UPI requests, which take the default of true. A
        // null requestBody throws here on getEnvironment.
        super.execute(requestBody, requestBody.getEnvironment(), getHeaders(networkDetails), false);
    }

    @Override
    public String getDescription() {
        return "SubsCardNetworkRequest";
    }
}

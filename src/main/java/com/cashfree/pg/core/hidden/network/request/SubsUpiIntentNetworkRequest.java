/*
 * Submits a subscription UPI intent payment to the shared subscription endpoint. The host follows
 * the environment held by the request body.
 */
package com.cashfree.pg.core.hidden.network.request;

import androidx.activity.b0;

import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsUpiIntentPaymentRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.ResponseListener;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * This class holds request related information of Subscription UPI Intent payment method.
 */
public final class SubsUpiIntentNetworkRequest extends SubsBaseNetworkRequest {

    public SubsUpiIntentNetworkRequest(final ExecutorService executorService) {
        super("SubsUpiIntentNetworkRequest", ContentType.APPLICATION_JSON, executorService);
    }

    public void execute(final InitiateSubsPaymentRequest<SubsUpiIntentPaymentRequest> requestBody,
                        final INetworkDetails networkDetails,
                        final ResponseListener responseListener) {
        // The listener is attached before anything else. Network checks are set next, and both are
        // in place when super.execute starts the request.
        setResponseListener(responseListener);
        Objects.requireNonNull(networkDetails);
        setNetworkChecks(new b0(networkDetails, 3));
        // Takes the three-argument execute, so compress defaults to true, as for UPI collect. The
        // headers add the subscription session id from getHeaders.
        super.execute(requestBody, requestBody.getEnvironment(), getHeaders(networkDetails));
    }

    @Override
    public String getDescription() {
        return "SubsUpiIntentNetworkRequest";
    }
}

/*
 * Submits a subscription net banking payment to the shared subscription endpoint. The host follows
 * the environment carried by the request body.
 */
package com.cashfree.pg.core.hidden.network.request;

import androidx.activity.b0;

import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsNetBankingPaymentRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.ResponseListener;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * This class holds request related information of Subscription NetBanking payment method.
 */
public final class SubsNetBankingNetworkRequest extends SubsBaseNetworkRequest {

    public SubsNetBankingNetworkRequest(final ExecutorService executorService) {
        super("SubsNetBankingNetworkRequest", ContentType.APPLICATION_JSON, executorService);
    }

    public void execute(final InitiateSubsPaymentRequest<SubsNetBankingPaymentRequest> requestBody,
                        final INetworkDetails networkDetails,
                        final ResponseListener responseListener) {
        // Listener and checks are set first so that super.execute starts a fully configured
        // request. The headers come from getHeaders rather than the plain defaults.
        setResponseListener(responseListener);
        Objects.requireNonNull(networkDetails);
        setNetworkChecks(new b0(networkDetails, 3));
        // Like the card request, this passes compress as false. The body also supplies the
        // environment, so it must not be null.
        super.execute(requestBody, requestBody.getEnvironment(), getHeaders(networkDetails), false);
    }

    @Override
    public String getDescription() {
        return "SubsNetBankingNetworkRequest";
    }
}

/*
 * Runs the subscription reconciliation lookup for a session and reports the parsed result to an
 * ISubsReconResponseListener. GET pairs the session with a new SubsReconNetworkRequest. execute
 * stores the listener and then starts that request with this handler as its callback target. Only
 * onError and onResponse reach the listener, and both check it for null, so a callback that
 * arrives before execute is dropped rather than thrown.
 */
package com.cashfree.pg.core.hidden.network;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.network.request.SubsReconNetworkRequest;
import com.cashfree.pg.core.hidden.network.response.models.SubsReconResponse;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class SubsReconRequestHandler implements ResponseListener {

    private final CFSession cfSession;
    private final SubsReconNetworkRequest subsReconNetworkRequest;
    private ISubsReconResponseListener subsReconResponseListener;

    private SubsReconRequestHandler(final CFSession cfSession, final ExecutorService executorService) {
        this.cfSession = cfSession;
        this.subsReconNetworkRequest = new SubsReconNetworkRequest(executorService);
    }

    public static SubsReconRequestHandler GET(final CFSession cfSession, final ExecutorService executorService) {
        return new SubsReconRequestHandler(cfSession, executorService);
    }

    public void cancel() {
        subsReconNetworkRequest.cancel();
    }

    public void execute(final INetworkDetails networkDetails, final ISubsReconResponseListener subsReconResponseListener) {
        // Stored before the request starts so the callbacks can find it.
        this.subsReconResponseListener = subsReconResponseListener;
        subsReconNetworkRequest.execute(cfSession, networkDetails, this);
    }


    @Override
    public void onError(byte[] bytes) {
        // The error body is ignored, so every server error reaches the listener as a bare
        // onFailure with no details.
        if (subsReconResponseListener != null) {
            subsReconResponseListener.onFailure();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onNetworkNotConnected() {

    }

    /**
     * A body that fails to parse is logged and reported to the listener as onFailure.
     */
    @Override
    public void onResponse(byte[] bytes) {
        try {
            String responseString = new String(bytes);
            // Parsing runs before the listener check, so a malformed body is still logged when no
            // listener has been set.
            SubsReconResponse subsReconResponse = SubsReconResponse.GET(new JSONObject(responseString));
            if (subsReconResponseListener != null) {
                subsReconResponseListener.onSuccess(subsReconResponse);
            }

        } catch (Exception e) {
            CFLoggerService.getInstance().e("SubsReconRequestHandler", "onResponseError : " + e);
            if (subsReconResponseListener != null) {
                subsReconResponseListener.onFailure();
            }
        }
    }

    @Override
    public void onRequestCancelled() {

    }

    @Override
    public void onErrorAfterRetry() {

    }

    @Override
    public void onStart() {

    }
}

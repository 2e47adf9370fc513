/*
 * Fetches the checkout configuration for a payment and passes the outcome to an
 * IConfigNetworkResponseListener. GET builds a handler that owns its own
 * CheckoutConfigNetworkRequest on the given executor. execute stores the caller's listener and
 * starts that request with this handler as its ResponseListener, so the network layer calls back
 * into the on* methods. A successful body is passed on as raw text. Server errors, lost
 * connectivity and exhausted retries each become a CFErrorResponse for onFailure. Start, success
 * and server failure are also recorded as analytics events.
 */
package com.cashfree.pg.core.hidden.network;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.request.CheckoutConfigNetworkRequest;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class CheckoutConfigRequestHandler implements ResponseListener {

    private static final String TAG = "CheckoutConfigRequestHandler";
    private final CFPayment cfPayment;
    private final CheckoutConfigNetworkRequest checkoutConfigNetworkRequest;
    /**
     * Set by execute. Every callback that reports reads it without a null check, so execute must
     * run before any response arrives.
     */
    private IConfigNetworkResponseListener configResponseListener;

    private CheckoutConfigRequestHandler(final CFPayment cfPayment, final ExecutorService executorService) {
        this.cfPayment = cfPayment;
        this.checkoutConfigNetworkRequest = new CheckoutConfigNetworkRequest(executorService);
    }

    /**
     * Each call returns a new handler with a new network request, so cancel on one handler never
     * affects another.
     */
    public static CheckoutConfigRequestHandler GET(final CFPayment cfPayment, final ExecutorService executorService) {
        return new CheckoutConfigRequestHandler(cfPayment, executorService);
    }

    public void cancel() {
        checkoutConfigNetworkRequest.cancel();
    }

    public void execute(final INetworkDetails networkDetails, final IConfigNetworkResponseListener configResponseListener) {
        // Stored before the request starts so the listener is already in place when a callback
        // fires.
        this.configResponseListener = configResponseListener;
        checkoutConfigNetworkRequest.execute(cfPayment, networkDetails, this);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {
        AnalyticsUtil.addEvent(UserEvents.CHECKOUT_ORDER_CONFIG_API_INITIATED);
    }

    @Override
    public void onError(byte[] bytes) {
        // Decodes the body with the platform default charset, logs it and parses it as JSON. A
        // body that is not JSON lands in the catch, which reports a failure built from an empty
        // JSONObject and records no failure event.
        try {
            String responseString = new String(bytes);
            CFLoggerService.getInstance().e(TAG, "onError : " + responseString);
            JSONObject responseJSON = new JSONObject(responseString);
            CFErrorResponse cfErrorResponse = CFUtil.getResponseFromError(responseJSON);
            configResponseListener.onFailure(cfErrorResponse);
            AnalyticsUtil.addEvent(UserEvents.CHECKOUT_ORDER_CONFIG_API_FAILURE,
                    CFUtil.getMapFromCFErrorResponse(cfErrorResponse));
        } catch (Exception e) {
            CFLoggerService.getInstance().e(TAG, "onError : " + e);
            configResponseListener.onFailure(CFUtil.getResponseFromError(new JSONObject()));
        }
    }

    @Override
    public void onNetworkNotConnected() {
        configResponseListener.onFailure(CFUtil.getResponseFromError(CFUtil.getNoInternetJSON()));
    }

    @Override
    public void onResponse(byte[] bytes) {
        try {
            String responseString = new String(bytes);
            // The body is passed on unparsed. The success event is recorded only after onSuccess
            // returns, and an exception thrown on the way is turned into onFailure instead.
            configResponseListener.onSuccess(responseString);
            AnalyticsUtil.addEvent(UserEvents.CHECKOUT_ORDER_CONFIG_API_SUCCESSFUL);
        } catch (Exception e) {
            CFLoggerService.getInstance().e(TAG, "onResponse : " + e);
            configResponseListener.onFailure(CFUtil.getResponseFromError(new JSONObject()));
        }
    }

    @Override
    public void onRequestCancelled() {

    }

    @Override
    public void onErrorAfterRetry() {
        configResponseListener.onFailure(CFUtil.getResponseFromError(CFUtil.getResponseFromErrorAfterRetry("")));
    }
}

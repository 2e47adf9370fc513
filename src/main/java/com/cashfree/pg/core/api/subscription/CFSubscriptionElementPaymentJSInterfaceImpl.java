package com.cashfree.pg.core.api.subscription;

import android.webkit.JavascriptInterface;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript Interface Implementation for Cashfree Subscription Element Payment.
 *
 */
public class CFSubscriptionElementPaymentJSInterfaceImpl {

    private final CFLoggerService logger = CFLoggerService.getInstance();

    // Callback interface for handling subscription events
    private CFSubscriptionInterface callback;

    /**
     * Constructor for CFSubscriptionElementPaymentJSInterfaceImpl.
     *
     * @param callback Callback interface for handling subscription events.
     */
    public CFSubscriptionElementPaymentJSInterfaceImpl(CFSubscriptionInterface callback) {
        this.callback = callback;
    }

    /**
     * Parses the JSON response from JavaScript and returns a CFSubscriptionResponse object.
     *
     * @param data JSON string containing the payment response data.
     * @return CFSubscriptionResponse object parsed from the data, or null if parsing fails.
     */
    private CFSubscriptionResponse parseResponse(String data) {
        // Returns null only for malformed JSON. A missing subscription_id yields an empty id, not
        // a failure.
        CFSubscriptionResponse subscriptionResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(data);

            String subscriptionId = jsonObject.optString("subscription_id", "");

            subscriptionResponse = new CFSubscriptionResponse(subscriptionId);
        } catch (JSONException e) {
            logger.e( "cashfree_subscription", "exception::-->" + e.getMessage());
            // Parse failures are also reported to analytics with the exception message as the
            // reason.
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("failure_reason", e.getMessage());
            AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_RESPONSE_PARSING_FAILED_JS, eventParams);
        }
        return subscriptionResponse;
    }

    /**
     * JavaScript interface method to handle subscription status.
     *
     * @param data JSON string containing subscription status data.
     */
    @JavascriptInterface
    public void getSubscriptionStatus(String data) {
        // Called from page JavaScript on a WebView background thread, so the callback also runs
        // off the main thread. Nothing is delivered if the callback was removed or parsing failed.
        // Exceptions are logged and never reach the page.
        logger.d("cashfree_subscription", "subscriptionStatus-->>" + data);

        if (callback != null) {
            try {
                // Parse the subscription status data and invoke the callback
                CFSubscriptionResponse subscriptionResponse = parseResponse(data);
                if (subscriptionResponse != null) {
                    callback.onSubscriptionStatus(subscriptionResponse);
                }
            } catch (Exception e) {
                logger.e( "cashfree_subscription", "exception::-->" + e.getMessage());
            }
        }
    }

    /**
     * JavaScript interface method to handle payment result.
     *
     * @param data JSON string containing payment result data.
     * @return Always returns "true".
     */
    @JavascriptInterface
    public String paymentResult(String data) {
        // The analytics event is recorded only while a callback is attached, before parsing, so it
        // counts even unparseable results.
        logger.d("cashfree_subscription", "paymentResultJS-->>" + data);

        if (callback != null) {
            try {
                // Log the event indicating that payment result JS is triggered
                AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_PAYMENT_RESULT_JS_TRIGGERED);
                // Parse the payment result data
                CFSubscriptionResponse paymentResponse = parseResponse(data);
                // Invoke the callback with the payment result
                CFSubscriptionInterface callback = this.callback;
                if (callback != null && paymentResponse != null) {
                    callback.onResponseReceived(paymentResponse);
                }
            } catch (Exception e) {
                logger.e("cashfree_subscription", "exception::-->" + e.getMessage());
            }
        }
        // Returned to JavaScript whether or not parsing or delivery succeeded.
        return "true";
    }

    /**
     * Removes the callback interface.
     */
    public void removeCallback() {
        // Later calls from the page are still logged but no longer delivered.
        callback = null;
    }

    /**
     * Callback interface for handling subscription events.
     */
    public interface CFSubscriptionInterface {
        /**
         * Called when payment result is received.
         *
         * @param cfSubscriptionResponse CFSubscriptionResponse object representing the payment result.
         */
        void onResponseReceived(CFSubscriptionResponse cfSubscriptionResponse);

        /**
         * Called when subscription status is received.
         *
         * @param cfSubscriptionResponse CFSubscriptionResponse object representing the subscription status.
         */
        void onSubscriptionStatus(CFSubscriptionResponse cfSubscriptionResponse);

    }
}

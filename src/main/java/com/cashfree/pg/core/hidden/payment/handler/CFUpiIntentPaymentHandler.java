/*
 * The static a sends a UPI-intent PaymentResponse to this handler's callback. It calls
 * PaymentResponseHandler's deliver, as the sibling handlers do.
 */
package com.cashfree.pg.core.hidden.payment.handler;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

/** Runs UPI-intent payments; their response goes to the callback. */
public class CFUpiIntentPaymentHandler extends PaymentResponseHandler {
    public CFUpiIntentPaymentHandler(IAction<PaymentResponse> callback) {
        super(callback);
    }

    public static void a(CFUpiIntentPaymentHandler handler, PaymentResponse response) {
        handler.deliver(response);
    }
}

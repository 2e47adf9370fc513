/*
 * The static a passes a subscription UPI-intent PaymentResponse to the callback fixed at
 * construction. It uses deliver, which is inherited from PaymentResponseHandler.
 */
package com.cashfree.pg.core.hidden.payment.handler;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

/** Runs subscription UPI-intent payments; their response goes to the callback. */
public class CFSubsUpiIntentPaymentHandler extends PaymentResponseHandler {
    public CFSubsUpiIntentPaymentHandler(IAction<PaymentResponse> callback) {
        super(callback);
    }

    public static void a(CFSubsUpiIntentPaymentHandler handler, PaymentResponse response) {
        handler.deliver(response);
    }
}

/*
 * The static a forwards a PaymentResponse to the callback given at construction. It goes through
 * PaymentResponseHandler's package-private deliver, the same path the other handlers use.
 */
package com.cashfree.pg.core.hidden.payment.handler;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

/** Runs card payments; their response goes to the callback. */
public class CFCardPaymentHandler extends PaymentResponseHandler {
    public CFCardPaymentHandler(IAction<PaymentResponse> callback) {
        super(callback);
    }

    public static void a(CFCardPaymentHandler handler, PaymentResponse response) {
        handler.deliver(response);
    }
}

/*
 * The static a hands a pay-later PaymentResponse to this handler's callback through the shared
 * deliver method in PaymentResponseHandler.
 */
package com.cashfree.pg.core.hidden.payment.handler;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

/** Runs pay-later payments; their response goes to the callback. */
public class CFPayLaterPaymentHandler extends PaymentResponseHandler {
    public CFPayLaterPaymentHandler(IAction<PaymentResponse> callback) {
        super(callback);
    }

    public static void a(CFPayLaterPaymentHandler handler, PaymentResponse response) {
        handler.deliver(response);
    }
}

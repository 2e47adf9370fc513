package com.cashfree.pg.core.hidden.payment.handler;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

/** What the payment handlers share: the callback that gets the payment's response. */
public abstract class PaymentResponseHandler {
    private final IAction<PaymentResponse> callback;

    protected PaymentResponseHandler(IAction<PaymentResponse> callback) {
        this.callback = callback;
    }

    final void deliver(PaymentResponse response) {
        callback.onAction(response);
    }
}

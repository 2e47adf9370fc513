package com.cashfree.pg.core.hidden.payment.model.response;

/** The backend's answer to a payment request: its status and the order it is for. */
public class PaymentResponse {
    public final String status;
    public final String orderId;

    public PaymentResponse(String status, String orderId) {
        this.status = status;
        this.orderId = orderId;
    }
}

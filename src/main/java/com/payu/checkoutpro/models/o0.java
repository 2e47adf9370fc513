package com.payu.checkoutpro.models;

import com.payu.india.Interfaces.CheckoutDetailsListener;
import com.payu.india.Model.PayuResponse;

/** A checkout-details request: keeps the response that comes back and hands it on to the caller. */
public class o0 {
    private final CheckoutDetailsListener next;
    public PayuResponse a;

    public o0(CheckoutDetailsListener next) {
        this.next = next;
    }

    public static void a(o0 request, PayuResponse response) {
        request.a = response;
        request.next.onCheckoutDetailsResponse(response);
    }
}

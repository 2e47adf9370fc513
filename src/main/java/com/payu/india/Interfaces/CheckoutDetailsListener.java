/*
 * Callback handed a PayuResponse that carries checkout details.
 */
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface CheckoutDetailsListener {
    void onCheckoutDetailsResponse(PayuResponse payuResponse);
}

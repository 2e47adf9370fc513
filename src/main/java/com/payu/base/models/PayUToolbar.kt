package com.payu.base.models

/** The amount header shown on the payment screens: the order amount and its extra charge. */
class PayUToolbar(val amount: Double?, val additionalCharge: Double?) {
    val totalAmount: Double get() = (amount ?: 0.0) + (additionalCharge ?: 0.0)
}

package com.payu.ui.model.managers

import com.payu.base.models.PaymentMode
import com.payu.base.models.SelectedOfferInfo
import java.util.Stack

/** Filters payment modes by the offer the user picked, and keeps the stack of opened payment screens. */
object OfferFilterManager {
    /** Names of the payment screens opened over the L1 screen, newest on top. */
    val paymentStack = Stack<String>()

    /** The modes whose type one of the offers covers (an offer naming no types covers all). */
    fun filterPaymentMode(offerInfo: SelectedOfferInfo, modes: ArrayList<PaymentMode>?): ArrayList<PaymentMode> {
        val offers = offerInfo.offerMap?.values ?: return arrayListOf()
        return ArrayList(modes.orEmpty().filter { mode -> offers.any { it.paymentTypes?.contains(mode.type) ?: true } })
    }

    @JvmName("paymentStackOf")
    fun getPaymentStack(): Stack<String> = paymentStack
}

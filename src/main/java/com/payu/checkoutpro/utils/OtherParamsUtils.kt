/*
 * Static helpers, callable from Java as static methods, for the extras map attached to a payment
 * option and for turning a code string into a CardScheme.
 */
package com.payu.checkoutpro.utils

import com.payu.base.models.CardScheme

/** The per-option extras ("otherParams") map and card-scheme lookup. */
object OtherParamsUtils {
    @JvmStatic
    fun buildOtherParams(mode: String, code: String?): HashMap<String, Any?> =
        hashMapOf("paymentMode" to mode, "bankCode" to code)

    /**
     * A null map gives null.
     */
    @JvmStatic
    fun getOtherParam(key: String, otherParams: HashMap<String, Any?>?): Any? = otherParams?.get(key)

    /**
     * Case is ignored and null gives UNKNOWN. For example, "mc" becomes MAST, while "MASTERCARD"
     * is not listed and becomes UNKNOWN.
     */
    @JvmStatic
    fun getCardScheme(ibiboCode: String?): CardScheme = when (ibiboCode?.uppercase()) {
        "MAST", "MC" -> CardScheme.MAST
        "MAES" -> CardScheme.MAES
        "SMAE" -> CardScheme.SMAE
        "VISA" -> CardScheme.VISA
        "AMEX" -> CardScheme.AMEX
        "JCB" -> CardScheme.JCB
        "RUPAY" -> CardScheme.RUPAY
        "RUPAYCC" -> CardScheme.RUPAYCC
        "DINR" -> CardScheme.DINR
        "DISCOVER" -> CardScheme.DISCOVER
        else -> CardScheme.UNKNOWN
    }
}

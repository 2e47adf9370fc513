/*
 * Once the hash arrives, builds a delete request for the chosen saved option from the layer's
 * current parameters and runs it through the layer; a null hash is sent as an empty string.
 */
package com.payu.checkoutpro.layers

import com.payu.base.listeners.OnDeleteSavedOptionListener
import com.payu.base.models.PaymentOption
import com.payu.checkoutpro.models.DeleteSavedOptionApiObject

class DeleteSavedOptionCallback(
    private val layer: PayUbizApiLayer,
    private val option: PaymentOption,
    private val listener: OnDeleteSavedOptionListener
) : (String?) -> Unit {

    override fun invoke(hash: String?) {
        val deleteSavedOptionApiObject = DeleteSavedOptionApiObject(
            layer.payuBizparams,
            layer.payUPaymentParams,
            hash ?: "",
            option,
            listener
        )
        layer.executeApi(deleteSavedOptionApiObject)
    }
}

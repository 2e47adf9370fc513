/*
 * Finishes a payment launch once a device id arrives: it stores the id in the shared
 * InternalConfig, then bundles it with the merchant details, the API layer's parameters and the
 * callback into a request for apiLayer.launchPayment.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.InternalConfig
import com.payu.checkoutpro.models.PayUbizPaymentRequest
import kotlin.jvm.internal.Lambda

class PaymentLaunchLambda(
    val merchantKey: String,
    val txnId: String,
    val userCredentials: String,
    val hashSalt: String,
    val apiLayer: PayUbizApiLayer,
    val callback: (Any?) -> Any?,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(fetchedId: Any?) {
        val deviceId = fetchedId as String?
        InternalConfig.deviceId = deviceId
        val request = PayUbizPaymentRequest(
            deviceId ?: "",
            merchantKey,
            txnId,
            userCredentials,
            hashSalt,
            apiLayer.payuBizparams,
            apiLayer.payUPaymentParams,
            callback,
        )
        apiLayer.launchPayment(request)
    }
}

/*
 * Copies Sodexo card details from a fetched response onto the given wallet option, then always
 * hands the option, possibly null, to the callback. Missing flags fall back to false and a missing
 * balance to an empty string.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.OlwPaymentOption
import com.payu.india.Model.PayuResponse

class SodexoOptionUpdater(
    private val option: OlwPaymentOption?,
    private val callback: (option: OlwPaymentOption?) -> Unit
) : (PayuResponse?) -> Unit {

    override fun invoke(payuResponse: PayuResponse?) {
        val responseInfo = payuResponse?.sodexoCardInfo
        val isRegistered = responseInfo?.olwSDKInfo?.isCustomerRegistered ?: false
        val isMPinSet = responseInfo?.olwSDKInfo?.isMPinSet ?: false
        val cardBalance = responseInfo?.cardBalance ?: ""

        option?.setMPinSet(isMPinSet)
        option?.setCustomerRegistered(isRegistered)
        option?.setBalance(cardBalance)

        // The SDK info being present is enough to mark the option fetched; otherwise status 0 is
        // set and the response message, possibly null, becomes its error.
        if (responseInfo?.olwSDKInfo != null) {
            option?.setFetchedStatus(1)
        } else {
            option?.setFetchedStatus(0)
            option?.setErrorMessage(responseInfo?.msg)
        }

        callback(option)
    }
}

/*
 * Replaces the first SODEXO entry in PayuResponseHolder's shared payment mode list with one
 * rebuilt from the fetched response. It then republishes the whole list as a QuickOptionsModel
 * through ApiResponseDispatcher to the update listener. If the list is null or empty, or has no
 * SODEXO entry, nothing is changed or dispatched.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.PayUApiResponse
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.checkoutpro.utils.ApiResponseDispatcher
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.india.Model.PayuResponse

class SodexoWalletUpdater(
    private val wsOptionUpdateListener: (QuickOptionsModel?) -> Unit
) : (PayuResponse?) -> Unit {

    override fun invoke(payuResponse: PayuResponse?) {
        val paymentOptionList = PayuResponseHolder.paymentModeList
        if (paymentOptionList.isNullOrEmpty()) return
        // Index of the current entry; when the SODEXO entry comes first it stays 0 and that slot
        // is replaced.
        var position = 0

        for (currentOption in paymentOptionList) {
            if (currentOption.type == PaymentType.SODEXO) {
                val availablePaymentOptionList = PayuResponseHolder.paymentModeList
                availablePaymentOptionList?.set(
                    position,
                    PayuResponseHolder.createSodexoPaymentMode(payuResponse)
                )
                QuickOptionsModel().apply {
                    this.setQuickOptionsList(PayuResponseHolder.paymentModeList)
                    ApiResponseDispatcher.dispatch(PayUApiResponse(wsOptionUpdateListener, false, this))
                }
                break
            } else {
                position++
            }
        }
    }
}

/*
 * Refreshes the first closed-loop wallet entry in PayuResponseHolder's shared payment mode list
 * from a fetched response. The entry gets a single SodexoCardOption carrying the fetched balance
 * and is written back at its index. The whole list is then wrapped in a QuickOptionsModel and
 * passed to the update listener through ApiResponseDispatcher.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.PayUApiResponse
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.utils.ApiResponseDispatcher
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.india.Model.PayuResponse

class ClosedLoopWalletUpdater(
    private val clwOptionUpdateListener: (QuickOptionsModel?) -> Unit
) : (PayuResponse?) -> Unit {

    override fun invoke(payuResponse: PayuResponse?) {
        val paymentOptionList = PayuResponseHolder.paymentModeList
        if (paymentOptionList.isNullOrEmpty()) return
        // Counts the entries before the wallet, so a wallet third in the list is written back at
        // index 2.
        var position = 0

        for (currentOption in paymentOptionList) {
            if (currentOption.type == PaymentType.CLOSED_LOOP_WALLET) {
                val availablePaymentOptionList = PayuResponseHolder.paymentModeList
                // Reuses the entry's first detail when it is a SodexoCardOption, otherwise starts
                // from a fresh one; either way it also becomes the holder's current card option.
                val paymentOption = currentOption.optionDetail
                        ?.takeIf { it.isNotEmpty() }
                        ?.getOrNull(0) as? SodexoCardOption ?: SodexoCardOption()

                PayuResponseHolder.sodexoCardOption = paymentOption
                paymentOption.setFetchedStatus(0)

                // Status stays 0 unless the balance is present and parses as a number, so "abc" is
                // left unset while "250.5" is stored as given and marks the option fetched.
                if (payuResponse?.sodexoCardInfo?.cardBalance.isNullOrEmpty().not()) {
                    payuResponse?.sodexoCardInfo?.cardBalance?.toDoubleOrNull()?.let {
                        paymentOption.setBalance(payuResponse!!.sodexoCardInfo.cardBalance)
                        paymentOption.setFetchedStatus(1)
                    }
                }

                val optionList = ArrayList<PaymentOption>()
                optionList.add(paymentOption)
                currentOption.optionDetail = optionList
                availablePaymentOptionList!!.set(position, currentOption)

                QuickOptionsModel().apply {
                    val quickOptionsList = PayuResponseHolder.paymentModeList
                    this.setQuickOptionsList(quickOptionsList)
                    val apiResponse = PayUApiResponse(clwOptionUpdateListener, false, this)
                    ApiResponseDispatcher.apiResponse = apiResponse
                    val listener = apiResponse.listener
                    // The dispatcher exposes this listener only while it runs and clears it
                    // afterwards.
                    ApiResponseDispatcher.apiResponseListener = listener
                    listener?.invoke(apiResponse.response)
                    ApiResponseDispatcher.apiResponseListener = null
                }
                break
            } else {
                position++
            }
        }
    }
}

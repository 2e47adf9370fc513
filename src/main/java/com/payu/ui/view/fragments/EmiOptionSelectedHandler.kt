/*
 * Handles an EMI choice on the card screen by passing it to the EMI view model, then recomputing
 * charges from the option's additional charge and GST values, with a missing GST value treated as
 * 0.0.
 */
package com.payu.ui.view.fragments

import com.payu.base.models.EMIOption

class EmiOptionSelectedHandler(private val fragment: CardFragment) :
    Function3<EMIOption?, String?, String?, Unit> {

    override fun invoke(emiOption: EMIOption?, cardHash: String?, bankName: String?) {

        fragment.emiViewModel?.selectEmi(emiOption, cardHash, bankName)

        fragment.checkoutViewModel?.updateChargeDetails(
            additionalCharge = emiOption?.additionalCharge,
           gstPercentageValue = emiOption?.gstPercentageValue ?: 0.0,
            gstFlatValue = emiOption?.cardBinInfo?.gstFlatValue ?: 0.0,
            isEmiSelected = true
        )
    }
}

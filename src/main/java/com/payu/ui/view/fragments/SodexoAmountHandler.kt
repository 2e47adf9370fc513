package com.payu.ui.view.fragments

import com.payu.base.models.SodexoCardOption
import com.payu.ui.model.utils.MultipleClickHandler

/** Applies the entered Sodexo amount and selects the option, guarded against rapid re-entry. */
class SodexoAmountHandler(
    private val option: SodexoCardOption?,
    private val fragment: PaymentOptionsFragment
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        // The input must be a Number; the amount is stored as Double text, so 500 becomes "500.0".
        val amount = (input as Number).toDouble()
        // Calls arriving too soon after a previous click are dropped without applying the amount.
        if (MultipleClickHandler.isSafeOnClickListener()) {
            if (option != null) {
                option.loadAmount = amount.toString()
                fragment.viewModel?.applySodexoOption(option)
            }
        }
    }
}

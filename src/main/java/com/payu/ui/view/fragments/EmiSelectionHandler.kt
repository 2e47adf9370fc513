package com.payu.ui.view.fragments

import com.payu.base.models.EMIOption

/** Forwards a selected EMI option to the EMI view model. */
class EmiSelectionHandler(private val fragment: EmiFragment) : (EMIOption, String, String) -> Unit {
    override fun invoke(emiOption: EMIOption, expandedOfferId: String, label: String) {
        // Does nothing when the fragment's EMI view model is null.
        fragment.emiViewModel?.selectEmiOption(emiOption, expandedOfferId, label)
    }
}

package com.payu.ui.view.fragments

import com.payu.ui.model.utils.Utils

/** Persists the user's consent choice and applies it to the view model when granted. */
class ConsentHandler(private val fragment: PaymentOptionsFragment) : (Any?) -> Unit {
    override fun invoke(hasConsent: Any?) {
        // Anything other than a Boolean true counts as not granted.
        val consentGranted = (hasConsent as? Boolean) ?: false
        Utils.storeUserConsent(fragment.requireContext(), hasConsent as Boolean?)
        // A refusal is stored but not applied to the view model.
        if (consentGranted) {
            fragment.viewModel?.applyConsent(true)
        }
    }
}

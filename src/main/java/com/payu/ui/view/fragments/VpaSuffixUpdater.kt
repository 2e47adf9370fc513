package com.payu.ui.view.fragments

import com.payu.ui.viewmodel.PaymentOptionViewModel

/** Rebuilds the VPA by appending the selected bank-suffix to the local part. */
class VpaSuffixUpdater(private val viewModel: PaymentOptionViewModel) : (String) -> Unit {
    override fun invoke(selectedSuffix: String) {
        // Keeps the text before the first '@' and appends the suffix as given, e.g. "name@old"
        // plus "@new" gives "name@new".
        val current = viewModel.currentVpa
        viewModel.pendingInput.value = buildString {
            append(current?.substringBefore('@').orEmpty())
            append(selectedSuffix)
        }
    }
}

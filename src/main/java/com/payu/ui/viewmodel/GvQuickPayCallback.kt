package com.payu.ui.viewmodel

import com.payu.base.listeners.OnGvQuickPayListener
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentMode

/** Delivers the vault user's saved options (fetched off the main thread) to the checkout view model. */
class GvQuickPayCallback(private val viewModel: CheckoutViewModel) : OnGvQuickPayListener {
    override fun onQuickPayResponse(savedOptions: ArrayList<PaymentMode>?) {
        viewModel.onSavedOptionsFetched(savedOptions)
    }

    override fun onError(errorResponse: ErrorResponse) {
        viewModel.onMain { viewModel.errorSnackBar.value = Pair(Event(true), errorResponse.errorMessage) }
    }
}

package com.payu.ui.viewmodel

import android.content.Context
import com.payu.base.models.OlwPaymentOption
import com.payu.ui.R

/**
 * A wallet's balance has been fetched (off the main thread): the loader closes and the wallet's row shows its
 * balance, or the reason the fetch failed; a fetched balance opens the wallet's details sheet.
 */
class BalanceFetchCallback(private val viewModel: CheckoutViewModel, private val context: Context) : (OlwPaymentOption?) -> Unit {
    override fun invoke(option: OlwPaymentOption?) {
        viewModel.closeBottomSheet.postValue(true)
        option ?: return
        option.error = if (option.fetchedStatus == 1) context.getString(R.string.payu_balance_text, option.balance) else option.errorMessage
        viewModel.bankItemError.postValue(option)
        if (option.fetchedStatus == 1) viewModel.onMain { viewModel.openTopUp(option) }
    }
}

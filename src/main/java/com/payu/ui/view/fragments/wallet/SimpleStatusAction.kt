/*
 * Handles the action of a status bottom sheet: it dismisses the sheet first, then either runs the
 * data's post-delay action or, after a set-mPIN success, compares the payment amount with the
 * wallet balance to choose a top-up or mPIN completion.
 */
package com.payu.ui.view.fragments.wallet

import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.SimpleStatusBottomSheetData

class SimpleStatusAction(
    val sheet: StatusBottomSheetFragment,
    val data: SimpleStatusBottomSheetData
) : Function0<Unit> {

    override fun invoke() {
        sheet.dismiss()
        // With no handler the sheet is still dismissed, but nothing else runs, not even a
        // post-delay action that never uses the handler.
        val handler = sheet.handler ?: return

        if (data.postDelayAction != null) {
            data.postDelayAction?.invoke()
        } else if (data.isSetMPinSuccess) {
            val amount = SdkUiInitializer
                .apiLayer
                ?.payUPaymentParams
                ?.amount
                ?.toDoubleOrNull()
                ?: 0.0
            val balance = data
                .paymentOption
                .balance
                    ?.toDoubleOrNull()
                ?: 0.0

            // For example, amount 800 and balance 500 open the top-up. Equal values, or both
            // missing (0.0), go to completeMPin.
            if (amount > balance) {
                handler.openTopUp(data.paymentOption)
            } else {
                handler.completeMPin(data.paymentOption, true)
            }
        }
    }
}

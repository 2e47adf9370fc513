package com.payu.ui.model.listeners

import android.view.View
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.ui.model.models.VerificationResult

/** A sheet asks its host to validate the selected offer on an option. */
interface BottomSheetValidateApiListener {
    fun validate(paymentOption: PaymentOption?, callback: BottomSheetValidateResultListener)
}

interface BottomSheetValidateResultListener {
    fun onValidateResultListener(isValid: Boolean)
}

interface ValidateOfferResultListener {
    fun onValidateOfferResponse(isValid: Boolean)
}

/** Offer actions a list asks of its screen; only removal is needed by every screen. */
interface OfferApplyListener {
    fun removeOffer(hideRemoveOfferLay: Boolean)
    fun showOfferView(hideRemoveOfferLay: Boolean) {}
    fun showOfferNotAvailableSnackBar() {}
    fun validate(paymentOption: PaymentOption, callback: ValidateOfferResultListener) {}
    fun validateOffer() {}
}

interface OnOtherPaymentOptionsAdapterListener {
    fun otherOptionSelected(otherPaymentMode: PaymentMode)
    fun updateHeaderAmount(paymentOption: PaymentOption?)
}

/** The submit button of a sheet with an input field: verifies what was entered. */
interface BottomSheetVerificationListener {
    fun onClick(view: View?, resultListener: VerificationResultListener)
}

interface VerificationResultListener {
    fun onResult(result: VerificationResult)
}

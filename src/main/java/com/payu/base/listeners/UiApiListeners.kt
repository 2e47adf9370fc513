package com.payu.base.listeners

import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentMode
import com.payu.base.models.SelectedOfferInfo

/** Saved options (quick pay) of a vault user, as PaymentModes. */
interface OnGvQuickPayListener {
    fun onQuickPayResponse(savedOptions: ArrayList<PaymentMode>?)
    fun onError(errorResponse: ErrorResponse)
}

/** Result of validating the user-selected offer on a payment option. */
interface OnValidateOfferListener {
    fun onValidateOfferResponse(offerInfo: SelectedOfferInfo)
}

package com.payu.india.Model.validateOffer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The backend's verdict on an offer: which offer, whether it applies and the discount it gives.
 */
@Parcelize
data class ValidateOfferDetails(
    var offerKey: String? = null,
    var isValid: Boolean = false,
    var discount: Double = 0.0,
    var failureReason: String? = null
) : Parcelable

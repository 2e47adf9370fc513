package com.payu.base.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * Parcelable pair of nullable string charges, convenience fee and GST, kept from shrinking.
 */
@Keep
@Parcelize
data class AdditionalCharge(
    var convenienceFee: String? = null,
    var gst: String? = null,
) : Parcelable

/*
 * Parcelable container of string-keyed fee combinations, a separate map for the Si variant, and an
 * optional AdditionalCharge; @Keep stops shrinking from removing it.
 */
package com.payu.base.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

import java.util.HashMap

@Keep
@Parcelize
data class CFandAdditionalCharges(
    var feeCombinations: HashMap<String, FeeCombinations>? = null,
    var feeCombinationsSi: HashMap<String, FeeCombinations>? = null,
    var additionalCharge: AdditionalCharge? = null,
) : Parcelable

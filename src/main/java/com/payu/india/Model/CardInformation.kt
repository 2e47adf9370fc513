package com.payu.india.Model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the BIN of a card tells: network, category, issuer and whether it is domestic.
 */
@Parcelize
data class CardInformation(
    var cardType: String? = null,
    var cardCategory: String? = null,
    var issuingBank: String? = null,
    var isDomestic: Boolean = false
) : Parcelable

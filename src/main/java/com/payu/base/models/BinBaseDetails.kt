/*
 * Mutable holder grouping card BIN info, chosen offer, two fee-combination sets and issuing bank.
 */
package com.payu.base.models

data class BinBaseDetails(
    var cardBinInfo: CardBinInfo? = null,
    var selectedOfferInfo: SelectedOfferInfo? = null,
    var feeCombinations: FeeCombinations? = null,
    var feeCombinationsSi: FeeCombinations? = null,
    var issuingBank: String? = null,
)

/*
 * Fills the card form from an NFC read. A failure, or a result that is not CardDetails, only logs
 * a failure impression. A CardDetails result fills the number and expiry fields and logs success.
 */
package com.payu.ui.view.fragments

import android.content.Context
import com.payu.nfc.interfaces.PayUNFCCallback
import com.payu.nfc.model.CardDetails
import com.payu.ui.model.utils.AnalyticsUtils

class NfcReadCallback(private val fragment: CardFragment) : PayUNFCCallback {

    override fun onNFCReadFailure(errorCode: Int, errorMessage: String) {
        AnalyticsUtils.logNFCImpression(
            fragment.activity as Context,
            "NFC Card Read Failure"
        ) // Log failure analytics
    }

    override fun onNFCReadSuccess(cardData: Any?) {
        if (cardData !is CardDetails) {
            AnalyticsUtils.logNFCImpression(
                fragment.activity as Context,
                "NFC Card Read Failure"
            ) // Log failure analytics
            return
        }

        val cardNumber = cardData.cardNumber
        val expiryMonth = cardData.expiryMonth
        val expiryYear = cardData.expiryYear
        // Only a four-character year is cut to its last two characters (indices 2 and 3). A null
        // year or any other length gives an empty string, which skips the expiry fill below.
        val expiryYearShort = if (expiryYear?.length == 4) expiryYear.substring(2, 4) else ""


        // Fill the fields only if data is available
        if (cardNumber.isNotEmpty()) {
            fragment.cardNumberText?.text = cardNumber

        }
        if (expiryMonth.isNotEmpty() && expiryYearShort.isNotEmpty()) {
            fragment.expiryText?.text = "$expiryMonth/$expiryYearShort"

        }


        // Success is logged even when neither field was filled.
        AnalyticsUtils.logNFCImpression(
            fragment.activity as Context,
            "NFC Card Details Filled"
        ) // Log success analytics

    }
}

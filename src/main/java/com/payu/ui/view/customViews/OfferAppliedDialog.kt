/*
 * Builds and shows a new plain dialog that names the applied offer and the bank of the payment
 * option the user chose.
 */
package com.payu.ui.view.customViews

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.ui.R

/** Tells the user the selected offer was applied on the option they picked. */
class OfferAppliedDialog(private val context: Context) {
    var dialog: Dialog? = null

    fun showOfferApplied(paymentOption: PaymentOption?) {
        // Only the first value of the offer map counts; with no selected offer or an empty map,
        // the title falls back to the generic offer-applied text.
        val offer = InternalConfig.selectedOfferInfo?.offerMap?.values?.firstOrNull()
        dialog = Dialog(context).apply {
            setContentView(R.layout.payu_offer_applied_dialog)
            findViewById<TextView>(R.id.tvOfferAppliedTitle).text = offer?.title ?: context.getString(R.string.payu_offer_applied)
            findViewById<TextView>(R.id.tvOfferAppliedDesc).text =
                context.getString(R.string.payu_offer_applied_on, paymentOption?.bankName ?: "")
            show()
        }
    }

    fun show(paymentOption: PaymentOption?) = showOfferApplied(paymentOption)
}

/*
 * Turns one quick pay saved UPI entry into a list that holds at most one UPIOption for checkout.
 * The entry is used only if the logged-out UPI option map on PayuResponseHolder has an option
 * under its ibiboCode. The bank name comes from pgTitle and sets the upiAppName param and the
 * bankCode. Intent entries get UPI_INTENT charges and are kept only when an installed app with the
 * same bank name gives a package name, while other entries get UPI charges and are always
 * returned.
 */
package com.payu.checkoutpro.reConverter

import android.content.Context
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.utils.OtherParamsUtils
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.checkoutpro.utils.PaymentOptionsUtils
import com.payu.india.Model.QuickPay.QuickPaySavedOption

object QuickPayUpiConverter {
    /**
     * Create UPI options from quick pay saved option
     */
    fun createUpiOptions(
        context: Context,
        quickPayUpi: QuickPaySavedOption
    ): ArrayList<UPIOption> {
        val upiOptionsList = ArrayList<UPIOption>()
        val upiOption = UPIOption()

        val ibiboCode = quickPayUpi.ibiboCode
        // The lookup only decides whether conversion happens; none of the found option's fields
        // are copied.
        val loggedOutUpiOption = (PayuResponseHolder.optionMap[PaymentType.UPI] as? HashMap<*, *>)
            ?.get(ibiboCode) as? UPIOption

        loggedOutUpiOption?.let {
            // Parse pgTitle to extract bank name
            val splitted = quickPayUpi.pgTitle?.split("-")
            // Uses the text before the first dash, so "PhonePe-UPI" gives "PhonePe" and
            // "GooglePay-UPI" gives "GPay"; a title with no dash leaves bankName at its default.
            if (splitted?.isNotEmpty() == true && splitted.size > 1) {
                upiOption.bankName = if (splitted[0] == "GooglePay") {
                    "GPay"
                } else {
                    splitted[0]
                }
            }

            // Build other params
            upiOption.otherParams = OtherParamsUtils.buildOtherParams(
                "upi",
                quickPayUpi.ibiboCode
            )
            (upiOption.otherParams as? HashMap<String, Any>)?.put("isL1Option", true)
            (upiOption.otherParams as? HashMap<String, Any>)?.put(
                "upiAppName",
                when (val bankName = upiOption.bankName) {
                    "GooglePay" -> "google_pay"
                    "GPay" -> "GooglePay"
                    else -> bankName
                }
            )

            // Set bank down status
            upiOption.setBankDown(!quickPayUpi.isPgUP)

            // Set VPA
            upiOption.vpa = quickPayUpi.pgDetails

            // Set bank code
            upiOption.bankCode = when (val bankName = upiOption.bankName) {
                "GooglePay" -> "google_pay"
                "GPay" -> "GooglePay"
                else -> bankName
            }

            // Set phone number
            upiOption.phoneNumber = quickPayUpi.phoneNumber

            // Handle UPI Intent
            if (quickPayUpi.ibiboCode == "INTENT") {
                // The upiAppName and bankCode set above map "GPay" to "GooglePay" and "GooglePay"
                // to "google_pay", and pass other names through unchanged; the ibiboCode "INTENT"
                // marks an app-intent entry.
                upiOption.paymentType = PaymentType.UPI_INTENT

                // Apply charges
                PaymentChargeApplier.applyChargesByType(upiOption, PaymentType.UPI_INTENT)

                // Find matching package name from the local UPI options
                val upiListFromContext = PaymentOptionsUtils.getPaymentOptions(context.applicationContext)

                // Compares ignoring case while bankName is still "GPay", so a local option named
                // "gpay" matches; only after a package name is found is it renamed to "GooglePay".
                val localUpiOption = upiListFromContext?.find {
                    it.bankName.uppercase() == upiOption.bankName.uppercase()
                } as? UPIOption

                localUpiOption?.packageName?.let { packageName ->
                    upiOption.packageName = packageName
                    if (upiOption.bankName == "GPay") {
                        upiOption.bankName = when (val bankName = upiOption.bankName) {
                            "GooglePay" -> "google_pay"
                            "GPay" -> "GooglePay"
                            else -> bankName
                        }
                    }
                    // An intent entry with no installed app giving a package name is dropped, and
                    // the list stays empty.
                    upiOptionsList.add(upiOption)
                }
            } else {
                // Handle the remaining UPI options
                upiOption.paymentType = PaymentType.UPI
                PaymentChargeApplier.applyChargesByType(upiOption, PaymentType.UPI)
                // Non-intent entries are added whether or not a matching charge was found.
                upiOptionsList.add(upiOption)
            }
        }

        // Empty when the saved option has no logged-out counterpart or its intent app is not
        // found.
        return upiOptionsList
    }
}

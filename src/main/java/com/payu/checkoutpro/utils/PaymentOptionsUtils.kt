package com.payu.checkoutpro.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption

object PaymentOptionsUtils {
    /** The UPI apps installed on the device (those that handle upi://pay), named by their labels. */
    fun getPaymentOptions(context: Context): List<PaymentOption>? {
        val pm = context.packageManager
        // Flags 0 applies no extra filter. With no match the result is an empty list, not null.
        val apps = pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)
        return apps.map { info ->
            UPIOption().apply {
                // One option per matching activity, so an app with two such activities appears
                // twice.
                bankName = info.loadLabel(pm).toString()
                packageName = info.activityInfo.packageName
                paymentType = PaymentType.UPI_INTENT
            }
        }
    }
}

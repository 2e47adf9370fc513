/*
 * Turns a loosely typed map of standing-instruction settings into a PayUSIParams through its
 * builder. Each known key is read on its own, and a key that is absent or of the wrong type is
 * skipped. Only the two Boolean flags can make the result null, while bad enum names throw.
 */
package com.payu.checkoutpro.parser.utils

import com.payu.base.models.PayUBillingCycle
import com.payu.base.models.PayUSIParams
import com.payu.base.models.PayuBillingLimit
import com.payu.base.models.PayuBillingRule

object PayUSiParamsMapper {
    /**
     * Build PayU SI Params from HashMap
     */
    fun buildSiParams(siHashMap: HashMap<String, Any?>): PayUSIParams? {
        val siParamsBuilder = PayUSIParams.Builder()

        // Presence is checked apart from the value, so an explicit null returns null for the whole
        // result while a missing key keeps the builder default; a non-Boolean value throws
        // ClassCastException.
        if (siHashMap.containsKey("isFreeTrial")) {
            val isFreeTrial = siHashMap["isFreeTrial"] ?: return null
            siParamsBuilder.setIsFreeTrial(isFreeTrial as Boolean)
        }

        (siHashMap["billingAmount"] as? String)?.let {
            siParamsBuilder.setBillingAmount(it)
        }

        // Accepts numbers or numeric strings: 12 or "12" gives 12 and "3.7" truncates to 3, while
        // a missing key turns into "null", fails to parse and leaves the interval unset.
        val billingInterval = siHashMap["billingInterval"].toString()
            .toDoubleOrNull()?.toInt()
        billingInterval?.let {
            siParamsBuilder.setBillingInterval(it)
        }

        (siHashMap["paymentStartDate"] as? String)?.let {
            siParamsBuilder.setPaymentStartDate(it)
        }

        (siHashMap["paymentEndDate"] as? String)?.let {
            siParamsBuilder.setPaymentEndDate(it)
        }

        (siHashMap["billingCycle"] as? String)?.let {
            // Matching ignores case, so "Monthly" maps to MONTHLY; an unrecognised cycle is
            // skipped rather than rejected.
            val billingCycle = when (it.lowercase()) {
                "daily" -> PayUBillingCycle.DAILY
                "weekly" -> PayUBillingCycle.WEEKLY
                "monthly" -> PayUBillingCycle.MONTHLY
                "yearly" -> PayUBillingCycle.YEARLY
                "once" -> PayUBillingCycle.ONCE
                "adhoc" -> PayUBillingCycle.ADHOC
                else -> null
            }
            billingCycle?.let { siParamsBuilder.setBillingCycle(it) }
        }

        (siHashMap["remarks"] as? String)?.let {
            siParamsBuilder.setRemarks(it)
        }

        (siHashMap["billingCurrency"] as? String)?.let {
            siParamsBuilder.setBillingCurrency(it)
        }

        (siHashMap["billingLimit"] as? String)?.let {
            // valueOf needs the exact constant name, case included, and throws
            // IllegalArgumentException for anything else; the same holds for billingRule.
            siParamsBuilder.setBillingLimit(PayuBillingLimit.valueOf(it))
        }

        (siHashMap["billingRule"] as? String)?.let {
            siParamsBuilder.setBillingRule(PayuBillingRule.valueOf(it))
        }

        if (siHashMap.containsKey("isPreAuthTxn")) {
            val isPreAuthTxn = siHashMap["isPreAuthTxn"] ?: return null
            siParamsBuilder.setPreAuthTxn(isPreAuthTxn as Boolean)
        }

        return siParamsBuilder.build()
    }
}

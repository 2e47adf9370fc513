/*
 * Checks that buildSiParams turns a loosely typed map into SI params, reading each key by its own
 * rule. Numbers are truncated to Int, billingCycle is matched loosely on case, and billingLimit
 * and billingRule go by exact enum name.
 */
package com.payu.checkoutpro.parser.utils

import com.payu.base.models.PayUBillingCycle
import com.payu.base.models.PayuBillingLimit
import com.payu.base.models.PayuBillingRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PayUSiParamsMapperTest {
    @Test
    fun mapsEachKeyByItsRule() {
        // billingInterval 2.9 becomes 2, and Weekly becomes WEEKLY.
        val si = PayUSiParamsMapper.buildSiParams(hashMapOf(
            "isFreeTrial" to true, "billingAmount" to "5.00", "billingInterval" to 2.9, "paymentStartDate" to "s",
            "paymentEndDate" to "e", "remarks" to "r", "billingCurrency" to "INR", "billingCycle" to "Weekly",
            "billingLimit" to "ON", "billingRule" to "EXACT", "isPreAuthTxn" to false,
        ))!!
        assertTrue(si.isFreeTrial)
        assertEquals(listOf("5.00", 2, "s", "e", "r", "INR"),
            listOf(si.billingAmount, si.billingInterval, si.paymentStartDate, si.paymentEndDate, si.remarks, si.billingCurrency))
        assertEquals(PayUBillingCycle.WEEKLY, si.billingCycle)
        assertEquals(PayuBillingLimit.ON, si.billingLimit)
        assertEquals(PayuBillingRule.EXACT, si.billingRule)
        // An unknown cycle leaves billingCycle null, and a non-numeric interval does not throw.
        assertNull(PayUSiParamsMapper.buildSiParams(hashMapOf("billingCycle" to "fortnightly", "billingInterval" to "x"))!!.billingCycle)
    }

    @Test
    fun presentButNullFlagGivesNull() {
        // A boolean flag that is present but null makes the whole result null, even next to a
        // valid billingAmount.
        assertNull(PayUSiParamsMapper.buildSiParams(hashMapOf("isFreeTrial" to null)))
        assertNull(PayUSiParamsMapper.buildSiParams(hashMapOf("billingAmount" to "1", "isPreAuthTxn" to null)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownBillingRuleThrows() {
        // billingRule must match its enum name exactly, so lowercase exact throws, unlike
        // billingCycle, which accepted Weekly.
        PayUSiParamsMapper.buildSiParams(hashMapOf("billingRule" to "exact"))
    }
}

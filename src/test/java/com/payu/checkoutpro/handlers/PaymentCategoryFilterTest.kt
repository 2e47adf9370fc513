/*
 * Checks that filterByCategories removes in place each entry whose category is not in the given
 * array, comparing case-insensitively and matching null to null. Also checks that isSupportedUpi
 * accepts INTENT and VPAEligibility but rejects lowercase intent.
 */
package com.payu.checkoutpro.handlers

import com.payu.india.Model.PaymentProductDetails
import com.payu.india.Model.Upi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PaymentCategoryFilterTest {
    @Test
    fun filtersByCategoryIgnoringCaseAndTellsSupportedUpi() {
        val list = arrayListOf(PaymentProductDetails("CC"), PaymentProductDetails("nb"), PaymentProductDetails(null), PaymentProductDetails("emi"))
        PaymentCategoryFilter.filterByCategories(list, arrayOf("cc", "NB", null))
        // emi is the entry removed; the others keep their order and their original case.
        assertEquals(listOf("CC", "nb", null), list.map { it.category })
        assertTrue(PaymentCategoryFilter.isSupportedUpi(Upi("INTENT")))
        assertTrue(PaymentCategoryFilter.isSupportedUpi(Upi("VPAEligibility")))
        assertFalse(PaymentCategoryFilter.isSupportedUpi(Upi("intent")))
    }
}

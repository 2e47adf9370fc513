/*
 * Checks how a subscription session becomes a payment session: its session id becomes the payment
 * session id, its subscription id becomes the order id, SANDBOX stays SANDBOX, and both PRODUCTION
 * and a missing environment become PRODUCTION; an empty session id makes the mapping return null.
 */
package com.cashfree.pg.core.api.subscription

import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.CFSubscriptionSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CFSubsPaymentTest {
    /**
     * Every session is built with the same two ids, so only the environment differs between calls.
     */
    private fun map(env: CFSubscriptionSession.Environment?) =
        CFSubsPayment.mapSubscriptionSessionToCFSession(CFSubscriptionSession("sess_1", "sub_1", env))

    @Test
    fun subscriptionSessionMapsToPaymentSessionOrNull() {
        val sandbox = map(CFSubscriptionSession.Environment.SANDBOX)!!
        assertEquals("sess_1 sub_1 SANDBOX", "${sandbox.paymentSessionID} ${sandbox.orderId} ${sandbox.cfEnvironment}")
        assertEquals(CFSession.Environment.PRODUCTION, map(CFSubscriptionSession.Environment.PRODUCTION)!!.cfEnvironment)
        assertEquals(CFSession.Environment.PRODUCTION, map(null)!!.cfEnvironment)

        assertNull(CFSubsPayment.mapSubscriptionSessionToCFSession(
            CFSubscriptionSession("", "sub_1", CFSubscriptionSession.Environment.SANDBOX)))
    }
}

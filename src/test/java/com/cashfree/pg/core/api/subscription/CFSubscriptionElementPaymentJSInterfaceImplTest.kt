/*
 * Drives the JavaScript bridge for subscription payments straight from Kotlin, checking which page
 * calls reach the callback, which analytics events they leave in a real analytics database, and
 * that removeCallback stops both. The analytics service is installed globally through
 * AnalyticsUtil before the bridge is used and cleared after each test. A same-thread executor
 * makes every stored event readable as soon as the bridge call returns.
 */
package com.cashfree.pg.core.api.subscription

import com.cashfree.pg.cf_analytics.CFAnalyticsDatabase
import com.cashfree.pg.cf_analytics.CFAnalyticsService
import com.cashfree.pg.cf_analytics.database.PaymentEvent
import com.cashfree.pg.core.api.utils.AnalyticsUtil
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class CFSubscriptionElementPaymentJSInterfaceImplTest {
    private val direct = Executor { it.run() }
    private val db = CFAnalyticsDatabase(RuntimeEnvironment.getApplication(), direct)

    /**
     * Clears the global service so a later test cannot write into this test's database.
     */
    @After
    fun reset() = AnalyticsUtil.setService(null)

    /**
     * getEvents answers through a callback; with the same-thread executor that callback has
     * already run when the local is returned.
     */
    private fun stored(name: String): List<PaymentEvent> {
        var events: List<PaymentEvent> = emptyList()
        db.getEvents(name) { events = it }
        return events
    }

    @Test
    fun pageCallsReachTheCallbackUntilRemoved() {
        AnalyticsUtil.setService(CFAnalyticsService(db, direct))
        val seen = mutableListOf<String>()
        val bridge = CFSubscriptionElementPaymentJSInterfaceImpl(object :
            CFSubscriptionElementPaymentJSInterfaceImpl.CFSubscriptionInterface {
            override fun onResponseReceived(response: CFSubscriptionResponse) { seen += "result ${response.subscriptionId}" }
            override fun onSubscriptionStatus(response: CFSubscriptionResponse) { seen += "status ${response.subscriptionId}" }
        })

        bridge.getSubscriptionStatus("""{"subscription_id":"sub_1"}""")
        assertEquals("true", bridge.paymentResult("""{"subscription_id":"sub_2"}"""))
        // An object without subscription_id still reaches onResponseReceived with an empty id,
        // which adds "result ".
        bridge.paymentResult("{}")
        // Text that is not JSON reaches no callback and is recorded instead as a parsing-failure
        // event with a non-empty failure_reason.
        bridge.getSubscriptionStatus("not json")
        assertEquals(listOf("status sub_1", "result sub_2", "result "), seen)
        // Both paymentResult calls, including the one with {}, left a trigger event.
        assertEquals(2, stored("SUBSCRIPTION_PAYMENT_RESULT_JS_TRIGGERED").size)
        val failure = stored("SUBSCRIPTION_RESPONSE_PARSING_FAILED_JS").single()
        assert(failure.params["failure_reason"]!!.isNotEmpty())

        bridge.removeCallback()
        // After removal paymentResult still answers "true", but the seen list and the stored
        // trigger count stay as they were.
        assertEquals("true", bridge.paymentResult("""{"subscription_id":"sub_3"}"""))
        bridge.getSubscriptionStatus("""{"subscription_id":"sub_3"}""")
        assertEquals(3, seen.size)
        assertEquals(2, stored("SUBSCRIPTION_PAYMENT_RESULT_JS_TRIGGERED").size)
    }
}

/*
 * Drives NavigationHandler with PaymentRequestLambda objects and records, through the
 * TransactionLayer listener, each fragment it delivers and the thread that delivered it. The
 * navigate helper waits for one new delivery before returning, so screens fills in call order.
 * Each fragment's post_data argument shows the request body built from the api layer key, the hash
 * map and the option.
 */
package com.payu.checkoutpro.handlers

import android.os.Looper
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.payu.base.listeners.BaseTransactionListener
import com.payu.base.models.CardOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.checkoutpro.layers.PayUbizApiLayer
import com.payu.checkoutpro.layers.PaymentRequestLambda
import com.payu.checkoutpro.layers.TransactionLayer
import com.payu.checkoutpro.models.PaymentFlowHandler
import com.payu.checkoutpro.utils.OtherParamsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationHandlerTest {
    private val screens = ArrayList<Fragment?>()
    private val threads = ArrayList<Thread>()
    private val layer = TransactionLayer(object : BaseTransactionListener {
        override fun loadNextState(fragment: Fragment?) {
            threads.add(Thread.currentThread()); screens.add(fragment)
        }
    })
    private val api = PayUbizApiLayer(RuntimeEnvironment.getApplication(), PayUPaymentParams().apply { key = "K" }) { _, _ -> }
        .also { InternalConfig.deviceId = null } // no device id known: the requests carry none

    private fun navigate(handler: NavigationHandler, type: PaymentType, option: PaymentOption) {
        val before = screens.size
        // The flow's hash name h is looked up in this map, so the body carries hash=HASH.
        handler.navigate(PaymentRequestLambda(PaymentFlowHandler(api, type, option, "h"), hashMapOf<Any?, Any?>("h" to "HASH")))
        // Polls up to 200 times, sleeping 10 ms and running the queued main-looper tasks each
        // round. A delivery posted to the main thread therefore lands within about two seconds.
        repeat(200) {
            if (screens.size > before) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun upiScreenReachesListenerOnMainThreadAndHandlerIsReusable() {
        val handler = NavigationHandler(layer)
        val upi = UPIOption().apply { vpa = "a@b"; otherParams = OtherParamsUtils.buildOtherParams("upi", "UPI") }
        navigate(handler, PaymentType.UPI, upi)
        assertEquals(Looper.getMainLooper().thread, threads[0])
        // The fields come in the order key, hash, bankcode, vpa, and the @ in the VPA is
        // percent-encoded as %40.
        assertEquals("key=K&hash=HASH&bankcode=UPI&vpa=a%40b", screens[0]!!.requireArguments().getString("post_data"))

        // Without a bankCode the UPI branch gives no screen; the handler still delivers after its looper quit.
        navigate(handler, PaymentType.UPI, UPIOption())
        assertEquals(2, screens.size)
        assertNull(screens[1])
    }

    @Test
    fun eachPaymentOnOneLayerCarriesOnlyItsOwnBankCode() {
        val handler = NavigationHandler(layer)
        // Both cards go through one handler on one layer, so a bank code left over from the first
        // request would show up in the second body.
        listOf("CC", "DC").forEach { navigate(handler, PaymentType.CARD, CardOption().apply { bankCode = it }) }
        assertEquals(listOf("key=K&hash=HASH&bankcode=CC", "key=K&hash=HASH&bankcode=DC"),
            screens.map { it!!.requireArguments().getString("post_data") })
    }
}

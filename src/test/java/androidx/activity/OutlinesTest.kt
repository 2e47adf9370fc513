/*
 * Checks small static helpers in b and d against the platform calls they forward to: setting the
 * background start mode on ActivityOptions, four constant getters, a row builder, and
 * back-callback registration through a fake OnBackInvokedDispatcher that records every priority
 * and callback it receives.
 */
package androidx.activity

import android.app.ActivityOptions
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutlinesTest {

    @Test
    fun outlinesWrapTheirPlatformCalls() {
        val options = ActivityOptions.makeBasic()
        b.j(options, ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
        assertEquals(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED, options.pendingIntentBackgroundActivityStartMode)

        // d.s, d.x, d.A and d.D are expected to return 0, 1, 2 and 3 in that order.
        assertEquals(listOf(0, 1, 2, 3), listOf(d.s(), d.x(), d.A(), d.D()))
        assertEquals(4, d.d().setRowIndex(4).build().rowIndex)

        val registered = mutableListOf<Pair<Int, OnBackInvokedCallback>>()
        val dispatcher = object : OnBackInvokedDispatcher {
            override fun registerOnBackInvokedCallback(priority: Int, callback: OnBackInvokedCallback) {
                registered += priority to callback
            }
            override fun unregisterOnBackInvokedCallback(callback: OnBackInvokedCallback) {}
        }
        var pressed = 0
        val callback = androidx.appcompat.app.y { pressed++ }
        d.p(dispatcher, callback)
        // single() also fails if the helper registered more than once, and the priority must be
        // the overlay level.
        assertEquals(OnBackInvokedDispatcher.PRIORITY_OVERLAY, registered.single().first)
        d.i(registered.single().second).onBackInvoked()
        // d.i hands back the same y instance it is given, and invoking the registered callback
        // counts exactly one press of the lambda.
        assertSame(callback, d.i(callback))
        assertEquals(1, pressed)
    }
}

/*
 * Exercises the back dispatcher exposed as activity.dispatcher. Callbacks are added with a
 * lifecycle owner. A back press or platform gesture must go to the newest enabled callback whose
 * owner is at least STARTED. When no callback qualifies, the press falls through and the activity
 * finishes. Recorder logs every hook as a string, so one list shows both which hooks fired and
 * their order. The gesture tests read the platform's top OnBackInvokedCallback through reflection,
 * which needs the ShadowApplication flag set before the activity is built.
 */
package androidx.activity

import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BackDispatchTest {

    /**
     * Starts enabled through y(true). The started entry embeds the event's toString, and the
     * progressed entry embeds only the progress value.
     */
    private class Recorder : y(true) {
        val calls = mutableListOf<String>()
        override fun handleOnBackPressed() { calls += "pressed" }
        override fun handleOnBackStarted(backEvent: BackEventCompat) { calls += "started $backEvent" }
        override fun handleOnBackProgressed(backEvent: BackEventCompat) { calls += "progressed ${backEvent.progress}" }
        override fun handleOnBackCancelled() { calls += "cancelled" }
    }

    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips LifecycleRegistry's main-thread check, so the tests can set
         * currentState directly.
         */
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun backPressReachesNewestEnabledCallbackElseActivityFinishes() {
        val activity = Robolectric.buildActivity(t::class.java).setup().get()
        val first = Recorder()
        val second = Recorder()
        activity.dispatcher.a(first, activity)
        activity.dispatcher.a(second, activity)

        // second was added last, so it alone gets the press.
        activity.onBackPressed()
        assertEquals(listOf("pressed"), second.calls)
        assertTrue(first.calls.isEmpty())

        second.isEnabled = false
        activity.onBackPressed()
        assertEquals(listOf("pressed"), first.calls)
        // The press reached first, so the default handling did not finish the activity.
        assertFalse(activity.isFinishing)

        first.remove()
        activity.onBackPressed()
        assertEquals(1, first.calls.size)
        // With no callbacks left, the press falls through to the activity's default, which
        // finishes it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun callbackIsOnOnlyWhileItsOwnerIsStarted() {
        val activity = Robolectric.buildActivity(t::class.java).setup().get()
        val owner = Owner()
        // A CREATED owner keeps the callback from being active, so the first press below goes
        // straight to finishing.
        owner.registry.currentState = Lifecycle.State.CREATED
        val callback = Recorder()
        activity.dispatcher.a(callback, owner)

        activity.onBackPressed()
        assertTrue(callback.calls.isEmpty())
        assertTrue(activity.isFinishing)
        // Clears the finishing flag so later isFinishing checks reflect only later presses.
        shadowOf(activity).resetIsFinishing()

        owner.registry.currentState = Lifecycle.State.STARTED
        activity.onBackPressed()
        assertEquals(listOf("pressed"), callback.calls)

        owner.registry.currentState = Lifecycle.State.CREATED
        activity.onBackPressed()
        // Going back to CREATED deactivates the callback again, so the count stays at one.
        assertEquals(1, callback.calls.size)
        shadowOf(activity).resetIsFinishing()

        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertEquals(0, owner.registry.observerCount)
        activity.dispatcher.a(Recorder(), owner)
        // The observer count stays at zero after adding to a DESTROYED owner, so that addition is
        // expected to register nothing.
        assertEquals(0, owner.registry.observerCount)
        activity.onBackPressed()
        assertEquals(1, callback.calls.size)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun platformGesturesReachTheCallbackAsBackEventCompat() {
        ShadowApplication.setEnableOnBackInvokedCallback(true)
        val activity = Robolectric.buildActivity(t::class.java).setup().get()
        val systemTop = topCallback(activity)
        val callback = Recorder()
        activity.dispatcher.a(callback, activity)

        // The cast only works if the callback now on top is an animation callback, the kind that
        // receives the started, progressed and cancelled calls.
        val platform = topCallback(activity) as OnBackAnimationCallback
        // EDGE_RIGHT shows as swipeEdge=1 in the expected string. frameTimeMillis reads 0 because
        // this BackEvent constructor is given no frame time.
        platform.onBackStarted(BackEvent(10f, 20f, 0.1f, BackEvent.EDGE_RIGHT))
        platform.onBackProgressed(BackEvent(12f, 20f, 0.5f, BackEvent.EDGE_RIGHT))
        platform.onBackCancelled()
        platform.onBackInvoked()
        assertEquals(
            listOf(
                "started BackEventCompat(touchX=10.0, touchY=20.0, progress=0.1, swipeEdge=1, frameTimeMillis=0)",
                "progressed 0.5", "cancelled", "pressed",
            ),
            callback.calls,
        )

        callback.isEnabled = false
        assertNotSame(platform, topCallback(activity))
        // Disabling the only callback must unregister it, so the top reverts to the callback that
        // was there before it was added.
        assertEquals(systemTop, topCallback(activity))
    }

    @Test
    fun callbackRemovedMidGestureIsCancelled() {
        ShadowApplication.setEnableOnBackInvokedCallback(true)
        val activity = Robolectric.buildActivity(t::class.java).setup().get()
        val callback = Recorder()
        activity.dispatcher.a(callback, activity)
        val platform = topCallback(activity) as OnBackAnimationCallback
        platform.onBackStarted(BackEvent(10f, 20f, 0.1f, BackEvent.EDGE_RIGHT))
        callback.remove()
        platform.onBackInvoked()
        // drop(1) skips the started entry. Removing the callback mid-gesture must send it a
        // cancel, and the later invoke must not reach it, so the activity finishes.
        assertEquals(listOf("cancelled"), callback.calls.drop(1))
        assertTrue(activity.isFinishing)
    }

    private fun topCallback(activity: t): OnBackInvokedCallback? {
        val actual = ReflectionHelpers.getField<Any>(activity.onBackInvokedDispatcher, "mActualDispatcher")
        return ReflectionHelpers.callInstanceMethod<OnBackInvokedCallback>(actual, "getTopCallback")
    }
}

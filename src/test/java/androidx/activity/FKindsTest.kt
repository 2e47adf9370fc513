/*
 * Runs f with a numeric kind and one or two targets, and checks kind by kind that run() lands on
 * the intended target. The targets include back dispatch, executors, WorkManager internals,
 * payment callbacks and views, Firebase plumbing and audio-record stream handlers. Every run()
 * happens synchronously on the test thread, so assertions can follow at once. Results are read
 * from target state or from got, which JUnit recreates for each test and which each test compares
 * whole at its end. Kind 99 lies outside the other numbers and is expected to act like 29.
 */
package androidx.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Process
import android.os.StrictMode
import android.view.View
import android.window.OnBackInvokedCallback
import androidx.appcompat.app.n0
import androidx.core.content.res.ResourcesCompat
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.j
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.cashfree.pg.base.CFEventBus
import com.cashfree.pg.core.api.utils.CFUPIUtil
import com.cashfree.pg.core.api.view.CFNetworkImageView
import com.cashfree.pg.core.hidden.payment.handler.CFCardPaymentHandler
import com.cashfree.pg.core.hidden.payment.handler.CFPayLaterPaymentHandler
import com.cashfree.pg.core.hidden.payment.handler.CFSubsUpiIntentPaymentHandler
import com.cashfree.pg.core.hidden.payment.handler.CFUpiIntentPaymentHandler
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse
import com.cashfree.pg.ui.hidden.checkout.subview.payment.UPIView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.components.o
import com.google.firebase.messaging.FirebaseMessaging
import com.llfbandit.record.record.model.RecordState
import com.llfbandit.record.record.recorder.RecordThread
import com.llfbandit.record.record.stream.RecorderRecordStreamHandler
import com.llfbandit.record.record.stream.RecorderStateStreamHandler
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

@RunWith(RobolectricTestRunner::class)
class FKindsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val got = mutableListOf<Any?>()

    /**
     * The executor runs each task on the calling thread, so work the worker posts finishes before
     * run() returns.
     */
    private fun parameters() = WorkerParameters(UUID.randomUUID(), null, Executor { it.run() }, null)

    @Test
    fun activityAndLibraryKindsReachTheirTargets() {
        ShadowApplication.setEnableOnBackInvokedCallback(true)
        val activity = Robolectric.buildActivity(t::class.java).setup().get()
        // "fallback" never shows up in got, because the registered callback handles the press.
        val dispatcher = e0 { got += "fallback" }
        f(0, activity, dispatcher).run()
        dispatcher.a(object : y(true) { override fun handleOnBackPressed() { got += "pressed" } }, activity)
        val actual = ReflectionHelpers.getField<Any>(activity.onBackInvokedDispatcher, "mActualDispatcher")
        // The test relies on kind 0 having linked dispatcher to the activity, so this top callback
        // reaches the y added above and records "pressed".
        ReflectionHelpers.callInstanceMethod<OnBackInvokedCallback>(actual, "getTopCallback").onBackInvoked()

        val backing = mutableListOf<Runnable>()
        val queue = n0 { backing += it }
        queue.execute {}
        queue.execute {}
        f(1, queue, Runnable { got += "task" }).run()
        // Two tasks were queued beforehand. Kind 1 must run its task ("task" lands in got) while
        // backing stays at two entries.
        assertEquals(2, backing.size)

        f(2, object : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) { got += typeface }
            override fun onFontRetrievalFailed(reason: Int) {}
        }, Typeface.MONOSPACE).run()
        assertEquals(listOf("pressed", "task", Typeface.MONOSPACE), got)
    }

    @Test
    fun workManagerKindsReachTheirTargets() {
        val processor = androidx.work.impl.g().apply { stopForeground = Runnable { got += "stop service" } }
        // The processor starts with one entry under "w1". Kind 4 must remove it and trigger
        // stopForeground, which records "stop service".
        processor.f["w1"] = androidx.work.impl.r(FutureTask {})
        f(4, processor, androidx.work.impl.model.j("w1", 0)).run()
        assertTrue(processor.f.isEmpty())

        val wrapper = androidx.work.impl.r(FutureTask {})
        val inner = j()
        f(5, wrapper, inner).run()
        assertFalse(inner.isCancelled)
        wrapper.future.cancel(true)
        f(5, wrapper, inner).run()
        // inner stays uncancelled while the wrapper's future is live and is cancelled only after
        // that future is cancelled.
        assertTrue(inner.isCancelled)

        val controllers = List(2) { n -> androidx.work.impl.constraints.controllers.b(listOf("w$n")) { ids, value -> got.add(ids to value) } }
        f(6, controllers, androidx.work.impl.constraints.trackers.e(true)).run()
        // Each controller watches one id, and the tracker's value true must reach both, in list
        // order, through their callbacks.
        assertEquals(listOf(true, true), controllers.map { it.d })

        val infoFuture = j().apply { i("foreground info") }
        val foreground = androidx.work.impl.utils.o(object : ListenableWorker(context, parameters()) {
            override fun startWork() = j()
            override fun getForegroundInfoAsync() = infoFuture
        })
        val settable = j()
        f(7, foreground, settable).run()
        assertEquals("foreground info", settable.get())
        foreground.a.cancel(true)
        val cancelled = j()
        f(7, foreground, cancelled).run()
        // Once foreground.a is cancelled, kind 7 must cancel the target instead of copying the
        // foreground info into it.
        assertTrue(cancelled.isCancelled)

        val tracking = ConstraintTrackingWorker(context, parameters())
        f(8, tracking, j().apply { i("delegate result") }).run()
        assertEquals("delegate result", tracking.d.get())
        val retried = ConstraintTrackingWorker(context, parameters())
        retried.c = true
        f(8, retried, j()).run()
        // With c set, kind 8 ignores the delegate future and leaves androidx.work.m() as the
        // result.
        assertEquals(androidx.work.m(), retried.d.get())
        assertEquals(listOf("stop service", listOf("w0") to true, listOf("w1") to true), got)
    }

    @Test
    fun cashfreeKindsReachTheirTargets() {
        val apps = arrayListOf<Any>("gpay")
        f(9, object : MethodChannel.Result {
            override fun success(result: Any?) { got += result }
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() {}
        }, apps).run()
        val bus = CFEventBus().apply { subscribe { got += "event $it" } }
        f(10, bus, "paid").run()
        f(11, context, CFUPIUtil.UPIAppsCallback { got.add(it) }).run()

        val image = CFNetworkImageView(context).apply { placeholder = ColorDrawable(1) }
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        f(12, image, png.toByteArray()).run()
        // A ColorDrawable reports an intrinsic width of -1, so a width of 2 shows the decoded 2x3
        // PNG replaced the placeholder.
        assertEquals(2, image.drawable.intrinsicWidth)

        val response = PaymentResponse("SUCCESS", "order-1")
        f(13, CFCardPaymentHandler { got += "card" to it }, response).run()
        f(14, CFPayLaterPaymentHandler { got += "later" to it }, response).run()
        f(15, CFSubsUpiIntentPaymentHandler { got += "subs" to it }, response).run()
        f(16, CFUpiIntentPaymentHandler { got += "upi" to it }, response).run()
        val upiView = UPIView(context)
        f(17, upiView, arrayListOf<Any>("gpay", "phonepe")).run()
        assertEquals(2 to View.VISIBLE, upiView.childCount to upiView.visibility)
        f(17, upiView, arrayListOf<Any>()).run()
        // Two app names give two children and a visible view, and an empty list hides the view
        // with GONE.
        assertEquals(View.GONE, upiView.visibility)
        assertEquals(
            listOf(apps, "event paid", arrayListOf<Any>(), "card" to response, "later" to response, "subs" to response, "upi" to response),
            got,
        )
    }

    @Test
    fun firebaseAndRecordKindsReachTheirTargets() {
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
        f(18, service, null).run()
        assertTrue(shadowOf(service).isJobFinished)
        // Kind 18 must finish the job without asking for a reschedule.
        assertFalse(shadowOf(service).isRescheduleNeeded)

        val optional = com.google.firebase.components.p(com.google.crypto.tink.proto.a(1))
        val provider = com.google.firebase.inject.a { "value" }
        f(19, optional, provider).run()
        assertSame(provider, optional.b)
        assertNull(optional.a)
        // After the provider is set, a second attempt must throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { f(19, optional, provider).run() }

        val lazySet = o(mutableSetOf<Any>())
        f(20, lazySet, provider).run()
        assertEquals(setOf(provider), lazySet.a)
        lazySet.b = mutableSetOf<Any>()
        f(20, lazySet, provider).run()
        // While b is null, the provider itself is kept in a. Once b exists, the provider's value
        // "value" is added to b.
        assertEquals(setOf("value"), lazySet.b)

        val policy = StrictMode.ThreadPolicy.Builder().detectNetwork().build()
        f(21, com.google.firebase.concurrent.a(Process.THREAD_PRIORITY_BACKGROUND, policy), Runnable {
            // The wrapped task records its own thread priority, and the final assertion expects
            // THREAD_PRIORITY_BACKGROUND.
            got += Process.getThreadPriority(Process.myTid())
        }).run()

        val holder = com.google.firebase.platforminfo.c(com.google.firebase.concurrent.g(), 0)
        f(22, java.util.concurrent.Callable { null }, holder).run()
        assertSame(androidx.concurrent.futures.h.g, (holder.b as com.google.firebase.concurrent.g).a)
        val failing = com.google.firebase.platforminfo.c(com.google.firebase.concurrent.g(), 0)
        f(22, java.util.concurrent.Callable { throw IllegalStateException("boom") }, failing).run()
        // A null result must be stored as h.g, and a thrown exception must be stored wrapped in c
        // with its message kept.
        assertEquals("boom", ((failing.b as com.google.firebase.concurrent.g).a as androidx.concurrent.futures.c).a.message)

        val token = com.google.android.gms.tasks.i()
        f(23, FirebaseMessaging("fcm-token"), token).run()
        val noToken = com.google.android.gms.tasks.i()
        f(23, FirebaseMessaging(null), noToken).run()
        val called = com.google.android.gms.tasks.i()
        f(24, com.google.firebase.messaging.m { 42 }, called).run()
        // A present token completes with that token, a null token leaves g() false, and kind 24
        // completes with the callable's 42.
        assertEquals(listOf<Any?>("fcm-token", false, 42), listOf(token.a.e(), noToken.a.g(), called.a.e()))

        val thread = RecordThread()
        val stopped = CountDownLatch(1)
        f(25, thread, stopped).run()
        // Kind 25 must clear the recording flag and count the latch down to zero.
        assertEquals(false to 0L, thread.recording to stopped.count)
        val chunk = byteArrayOf(9)
        val error = IllegalStateException("mic")
        val records = RecorderRecordStreamHandler()
        f(26, records, chunk).run()
        f(27, records, error).run()
        val states = RecorderStateStreamHandler()
        f(28, states, error).run()
        f(29, states, RecordState.RECORD).run()
        f(99, states, RecordState.STOP).run()
        assertEquals(listOf<Any>(chunk, error), records.sent)
        assertEquals(listOf<Any>(error, RecordState.RECORD, RecordState.STOP), states.sent)
        assertEquals(listOf<Any?>(Process.THREAD_PRIORITY_BACKGROUND), got)
    }
}

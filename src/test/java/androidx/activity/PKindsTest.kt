/*
 * Builds p with a target and an integer kind, calls run(), and checks the side effect that kind is
 * expected to have on its target: view draw callbacks, dialogs, emoji font loading, coroutine
 * workers, image views, caches, Firebase, OneSignal and PayU helpers. Callback results are
 * collected in got, and each test ends by comparing it with the exact ordered sequence it expects,
 * so both missing and extra callbacks fail. constraintTrackingWorkerDelegatesOnlyWhenItCan instead
 * drives ConstraintTrackingWorker through an in-memory WorkDatabase_Impl and a factory that knows
 * only the name Delegate, appending one constraint controller per worker to the shared
 * WorkManager.
 */
package androidx.activity

import android.content.Context
import android.content.Intent
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.fragment.app.FragmentActivity
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.utils.futures.j
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.base.CFPayment
import com.cashfree.pg.core.api.network.request.INetworkDetails
import com.cashfree.pg.core.hidden.network.request.CheckoutConfigNetworkRequest
import com.cashfree.pg.core.api.view.CFNetworkImageView
import com.cashfree.pg.core.hidden.payment.handler.GooglePlayIntegrityHandler
import com.cashfree.pg.image_caching.database.ImageCachingDatabase
import com.cashfree.pg.network.ResponseListener
import com.onesignal.common.threading.Waiter
import com.onesignal.core.internal.purchases.impl.TrackGooglePurchase
import com.payu.assetprovider.model.ImageDetails
import com.payu.otpassist.OtpAssistFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PKindsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for every test, so got starts empty in each test and its final
     * check sees only that test's entries.
     */
    private val got = mutableListOf<Any?>()

    /**
     * Robolectric's ShadowLog keeps every log call, and only the message text is compared.
     */
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun activityEmojiAndWorkerKindsReachTheirTargets() {
        val holder = q(android.view.View(context))
        holder.b = Runnable { got += "drawn" }
        p(holder, 0).run()
        // The first kind 0 run uses holder.b and clears it, so this second run finds null and
        // "drawn" is recorded once.
        p(holder, 0).run()
        assertNull(holder.b)
        holder.b = Runnable { throw IllegalStateException("draw failed") }
        // When the callback throws, b is expected to stay set; runCatching keeps the exception out
        // of the test result.
        runCatching { p(holder, 0).run() }
        assertTrue(holder.b != null)

        val activity = Robolectric.buildActivity(t::class.java).setup().get()
        val dialog = v(activity).apply { show() }
        // A back press on the v dialog is expected to dismiss it.
        dialog.onBackPressed()
        assertFalse(dialog.isShowing)

        // FontRequest requires a certificate list, and one list holding a single one-byte array is
        // enough here.
        val request = FontRequest("provider", "pkg", "query", listOf(listOf(ByteArray(1))))
        val loader = androidx.emoji2.text.r(context, request, object : androidx.emoji2.text.q() {
            // The fetch itself succeeds with status 0, but the single font carries result code 1,
            // so the loader is expected to report "fetchFonts result is not OK. (1)" through t
            // rather than deliver a metadata repo.
            override fun fetchFonts(context: Context, request: FontRequest) = FontsContractCompat.FontFamilyResult(
                0, arrayOf(FontsContractCompat.FontInfo(Uri.parse("content://fonts/1"), 0, 400, false, 1)),
            ).also { got += "fetched" }
        })
        // With h still null, this run is expected to record nothing; got ends up holding a single
        // "fetched", which comes from the run after h is set.
        p(loader, 2).run()
        loader.h = object : _COROUTINE.a {
            override fun u(metadataRepo: androidx.work.impl.model.i) { got += metadataRepo }
            override fun t(throwable: Throwable) { got += throwable.message }
        }
        p(loader, 2).run()
        // After reporting its outcome, the loader clears h.
        assertNull(loader.h)

        // startWork returns the worker's own future, so cancelling that future is what the second
        // kind 3 run reacts to.
        val coroutine = object : CoroutineWorker(context, parameters(null)) { override fun startWork() = future }
        p(coroutine, 3).run()
        assertTrue(coroutine.job.isActive)
        coroutine.future.cancel(true)
        // After cancel(true) on the future, rerunning kind 3 is expected to cancel the job that
        // stayed active on the first run.
        p(coroutine, 3).run()
        assertTrue(coroutine.job.isCancelled)
        assertEquals(listOf("drawn", "fetched", "fetchFonts result is not OK. (1)"), got)
    }

    /**
     * The direct executor runs work on the calling thread, so results are ready as soon as
     * startWork returns. A null map gives null input data.
     */
    private fun parameters(input: Map<String, String>?, factory: WorkerFactory? = null) =
        WorkerParameters(UUID.randomUUID(), input?.let { Data(it) }, Executor { it.run() }, factory)

    @Test
    fun constraintTrackingWorkerDelegatesOnlyWhenItCan() {
        val db = WorkDatabase_Impl(context, null)
        val workManager = androidx.work.impl.p(null, db, emptyList<Any>(), androidx.work.impl.g())
        val key = "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"
        // Every delegate that does not throw returns this one shared future, so all pending
        // delegates finish together when it is completed.
        val started = j()
        val factory = object : WorkerFactory() {
            override fun a(context: Context, name: String, parameters: WorkerParameters): ListenableWorker? =
                if (name != "Delegate") null else object : ListenableWorker(context, parameters) {
                    // Input containing "throw" makes startWork fail outright, which covers the
                    // case where the delegate throws while being started.
                    override fun startWork() = if (parameters.inputData.b("throw") != null) throw IllegalStateException("no") else started
                }
        }
        val workers = mutableListOf<ConstraintTrackingWorker>()
        // Builds a worker and, unless told not to, inserts its workspec row in state 0. It appends
        // a controller for the worker's id whose d holds the given constraint (null, false or
        // true), starts the worker, and returns its result, or "pending" if the result future is
        // not done yet.
        fun run(input: Map<String, String>, registered: Boolean = true, constraint: Boolean? = null): Any? {
            val worker = ConstraintTrackingWorker(context, parameters(input, factory)).also { workers += it }
            if (registered) db.database.execSQL("INSERT INTO workspec (id, state) VALUES (?, 0)", arrayOf(worker.id.toString()))
            // Each work has its own controller; those of earlier work stay in the list.
            workManager.controllers = workManager.controllers + androidx.work.impl.constraints.controllers.b(listOf(worker.id.toString()), null).apply { d = constraint }
            worker.startWork()
            return if (worker.d.isDone) worker.d.get() else "pending"
        }
        val failure = androidx.work.l()
        val retry = androidx.work.m()
        // No class name in the input means there is nothing to delegate to, so the work fails.
        assertEquals(failure, run(emptyMap()))
        // The factory returns null for any name but Delegate, which also ends in failure.
        assertEquals(failure, run(mapOf(key to "Unknown")))
        // Without a workspec row for its id, the worker fails even though the delegate exists.
        assertEquals(failure, run(mapOf(key to "Delegate"), registered = false))
        // An unmet constraint makes the worker retry instead of starting the delegate.
        assertEquals(retry, run(mapOf(key to "Delegate"), constraint = false))
        assertEquals(failure, run(mapOf(key to "Delegate", "throw" to "yes")))
        // With met constraints, both delegates start and wait on the shared future, so both
        // workers report "pending".
        assertEquals(listOf("pending", "pending"), List(2) { run(mapOf(key to "Delegate"), constraint = true) })
        // The first one's constraint turns unmet while both delegates run: only that one retries.
        f(6, workManager.controllers.takeLast(2).take(1), androidx.work.impl.constraints.trackers.e(false)).run()
        // Completing the shared future after the first worker's constraint turned unmet: that
        // worker has already settled on retry, and only the second passes "delegated" through.
        started.i("delegated")
        assertEquals(listOf(retry, "delegated"), workers.takeLast(2).map { it.d.get() })
        // The shared future is already complete, so a new delegate finishes inside startWork and
        // the result returns at once.
        assertEquals("delegated", run(mapOf(key to "Delegate"), constraint = true))
    }

    @Test
    fun cashfreeFirebaseAndOneSignalKindsReachTheirTargets() {
        val image = CFNetworkImageView(context).apply { placeholder = ColorDrawable(7) }
        p(image, 5).run()
        // Kind 5 is expected to show the placeholder as the image's drawable.
        assertSame(image.placeholder, image.drawable)

        val integrity = GooglePlayIntegrityHandler(object : GooglePlayIntegrityHandler.IntegrityCallback {
            override fun onToken(token: String) {}
            override fun onFailure(exception: Exception) { got += exception.message }
        })
        p(integrity, 6).run()
        // Two kind 6 runs yield a single "Play Integrity request timed out" entry, so the second
        // run reports nothing more.
        p(integrity, 6).run()

        val cache = ImageCachingDatabase(SQLiteDatabase.create(null), 1000)
        val now = System.currentTimeMillis()
        // One row is stamped 5000 ms before now and one at now. Kind 7 is expected to delete
        // exactly one of them, leaving a single row.
        cache.db.execSQL("INSERT INTO images VALUES ('old', x'00', ?), ('new', x'00', ?)", arrayOf<Any>(now - 5000, now))
        p(cache, 7).run()
        assertEquals(1, DatabaseUtils.queryNumEntries(cache.db, "images"))

        val offline = object : INetworkDetails {
            override fun getDefaultHeaders() = mutableMapOf<String, String>()
            override fun isNetworkConnected() = false
        }
        val session = CFSession.CFSessionBuilder().setPaymentSessionID("s1").setOrderId("o1")
            .setEnvironment(CFSession.Environment.SANDBOX).build()
        val executor = Executors.newSingleThreadExecutor()
        CheckoutConfigNetworkRequest(executor).execute(object : CFPayment(session) {}, offline, object : ResponseListener {
            override fun onStart() {}
            override fun onFinish() {}
            override fun onError(bytes: ByteArray?) {}
            override fun onResponse(bytes: ByteArray?) {}
            override fun onNetworkNotConnected() { got += "offline" }
            override fun onRequestCancelled() {}
            override fun onErrorAfterRetry() {}
        })
        executor.shutdown()
        // Waiting for the single-thread executor to terminate ensures the request's task has run
        // before got is checked; 5 seconds bounds the wait.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))

        // Kind 9 with a String target is expected to log that string under the
        // CFDropSeamlessActivity tag.
        p("seamless opened", 9).run()
        assertEquals(listOf("seamless opened"), logged("CFDropSeamlessActivity"))
        // This run is what produces the first FirebaseMessaging log line, "Notification received:
        // ...", which the assertion below expects before the timeout message.
        p(null, Intent("com.google.firebase.MESSAGING_EVENT")).run()
        val prefs = context.getSharedPreferences("queue", 0)
        // The b is built over the "topics" preference with "," as separator. Kind 12 is expected
        // to write its queue with a separator after each item: an empty queue gives "", and a then
        // b gives "a,b,".
        val queue = com.google.android.datatransport.runtime.scheduling.b(prefs, "topics", ",")
        p(queue, 12).run()
        assertEquals("", prefs.getString("topics", null))
        @Suppress("UNCHECKED_CAST") (queue.d as java.util.ArrayDeque<String>).addAll(listOf("a", "b"))
        p(queue, 12).run()
        assertEquals("a,b,", prefs.getString("topics", null))
        val bind = com.google.firebase.messaging.c0(Intent("com.google.firebase.MESSAGING_EVENT"))
        p(bind, 13).run()
        // Kind 13 is expected to complete bind.b.a and to log the too-long message for the intent.
        assertTrue(bind.b.a.g())
        assertEquals(
            listOf(
                "Notification received: com.google.firebase.MESSAGING_EVENT",
                "Service took too long to process intent: com.google.firebase.MESSAGING_EVENT finishing.",
            ),
            logged("FirebaseMessaging"),
        )

        val waiter = Waiter()
        p(waiter, 14).run()
        // Kind 14 wakes the waiter, so waitForWake(0) returns true without waiting.
        assertTrue(waiter.waitForWake(0))
        val purchases = TrackGooglePurchase()
        p(purchases, 15).run()
        assertEquals(emptyList<String>(), purchases.a)
        // Order follows the runs above: the integrity timeout comes first, then the offline
        // callback from the executor.
        assertEquals(listOf("Play Integrity request timed out", "offline"), got)
    }

    @Test
    fun payuKindsReachTheirTargets() {
        val details = ImageDetails(null, "bitmap")
        p(details, 16).run()
        // Kind 16 is expected to append the details to the delivered list, checked by identity as
        // its last entry.
        assertSame(details, com.payu.assetprovider.a.delivered.last())
        val b = com.payu.checkoutpro.b()
        val a = com.payu.checkoutpro.a()
        val d = com.payu.checkoutpro.d()
        val c = com.payu.checkoutpro.c()
        // Kinds 17 to 20 go to b, a, d and c in that order; each step's runs counter must reach
        // exactly 1.
        listOf(b, a, d, c).forEachIndexed { n, step -> p(step, 17 + n).run() }
        val apiCall = com.payu.checkoutpro.models.h0()
        p(apiCall, 21).run()
        val utilStep = com.payu.checkoutpro.utils.b0()
        p(utilStep, 22).run()
        assertEquals(listOf(1, 1, 1, 1, 1, 1), listOf(b.runs, a.runs, d.runs, c.runs, apiCall.runs, utilStep.runs))

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OtpAssistFragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "otp").commitNow()
        // The EditText is set as content and focused so showSoftInput has a focused view and the
        // keyboard is visible before kind 23 is expected to hide it.
        val field = EditText(host).also { host.setContentView(it); it.requestFocus() }
        val imm = host.getSystemService(InputMethodManager::class.java)
        imm.showSoftInput(field, 0)
        p(fragment, 23).run()
        assertFalse(shadowOf(imm).isSoftInputVisible)

        // Builds a dynamic proxy whose every method returns null, giving the adapter listener
        // arguments without writing classes.
        fun <T> none(type: Class<T>): T = type.cast(java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })
        val adapter = com.payu.ui.model.adapters.NetBankingAdapter(null,
            none(com.payu.ui.model.listeners.OnBankAdapterListener::class.java),
            none(com.payu.ui.model.listeners.OnOfferDetailsListener::class.java),
            none(com.payu.ui.model.listeners.OnNetBankingAdapterListener::class.java))
        var changed = 0
        adapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changed++ }
        })
        p(adapter, 24).run()
        // Kind 24 is expected to notify the adapter's observers exactly once.
        assertEquals(1, changed)
        val tooltip = com.payu.ui.model.widgets.ViewToolTip.Companion.TooltipView(host)
        host.setContentView(tooltip)
        p(tooltip, 25).run()
        // Kind 25 is expected to remove the tooltip from its parent.
        assertNull(tooltip.parent)
        val checkout = com.payu.ui.view.fragments.launchCheckout()
        val fragments = checkout.supportFragmentManager
        // Removing the fragment first means that finding it afterwards can only come from kind 26
        // adding it back.
        fragments.beginTransaction().remove(fragments.findFragmentByTag("PaymentOptionsFragment")!!).commitNow()
        p(checkout, 26).run()
        assertTrue(fragments.findFragmentByTag("PaymentOptionsFragment") != null)
        val dialog = android.app.Dialog(host).apply { show() }
        p(dialog, 27).run()
        assertFalse(dialog.isShowing)
        val step = com.payu.ui.viewmodel.f()
        p(step, 28).run()
        assertEquals(1, step.runs)
        var invoked = 0
        // Kind 29 and kind 77 both invoke a function target, so the counter reaches 2.
        p({ invoked++ }, 29).run()
        p({ invoked++ }, 77).run()
        assertEquals(2, invoked)
    }
}

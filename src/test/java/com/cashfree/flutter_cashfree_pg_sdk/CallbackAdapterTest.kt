/*
 * Checks CallbackAdapter, which is built with an integer kind, a target and an argument, against
 * the effect each combination has on its target. The cases cover image caching completion,
 * Firebase messaging service stop and request cleanup, PhonePe callbacks, PayU signature headers,
 * LibraryVersion entries from package-manager facts, a component factory, and datatransport batch
 * loading and cleanup. One test also lists installed UPI apps through FlutterCashfreePgSdkPlugin
 * into a Flutter result. A shared completed Task stub serves every test that needs one.
 */
package com.cashfree.flutter_cashfree_pg_sdk

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import androidx.work.impl.q
import com.cashfree.pg.image_caching.ImageCachingService
import com.google.android.datatransport.d as Priority
import com.google.android.datatransport.runtime.i as TransportContext
import com.google.android.datatransport.runtime.scheduling.b as Container
import com.google.android.datatransport.runtime.scheduling.persistence.a as StoreConfig
import com.google.android.datatransport.runtime.scheduling.persistence.b as Persisted
import com.google.android.datatransport.runtime.scheduling.persistence.f as Store
import com.google.android.gms.tasks.Task
import com.google.crypto.tink.proto.a as Kind
import com.google.firebase.components.b as Component
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.i as Requests
import com.google.firebase.platforminfo.LibraryVersion
import com.payu.india.Model.DeviceIdRequest
import com.payu.india.Tasks.V2ApiTask
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The stub always reports completion with a null result and returns itself from k, so any
     * continuation sees an already finished task.
     */
    private val task = object : Task() {
        override fun g() = true
        override fun e(): Any? = null
        override fun k(executor: java.util.concurrent.Executor, continuation: com.google.android.gms.tasks.a): Task = this
    }

    @Test
    fun installedUpiAppsReachTheFlutterResult() {
        val info = ResolveInfo().apply {
            nonLocalizedLabel = "Pay App"
            activityInfo = ActivityInfo().apply { packageName = "in.pay.app"; name = "in.pay.app.Pay" }
        }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), info)
        var delivered: Any? = null
        // The plugin's executor runs inline, but the result still reaches the Flutter callback
        // through the main looper, hence the idle below.
        FlutterCashfreePgSdkPlugin { it.run() }.getInstalledUpiApps(context, object : MethodChannel.Result {
            override fun success(result: Any?) { delivered = result }
            override fun error(code: String, message: String?, details: Any?) {}
            override fun notImplemented() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(mapOf("id" to "in.pay.app", "displayName" to "Pay App")), delivered)
    }

    @Test
    fun firebaseAndSdkCallbacksReachTheirTargets() {
        var done = 0
        CallbackAdapter(0, ImageCachingService(), com.cashfree.pg.image_caching.ImageStoreResponse { done++ }).onComplete()
        assertEquals(1, done)

        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // Completing the task for the pushed intent is expected to make the service stop itself.
        CallbackAdapter(0, service, Intent("push")).onComplete(task)
        assertTrue(shadowOf(service).isStoppedBySelf)

        val requests = Requests()
        @Suppress("UNCHECKED_CAST") val inFlight = requests.b as MutableMap<String, Any>
        inFlight["token"] = task
        // Kind 0 on Requests is expected to remove the token's in-flight entry and hand back the
        // same task.
        assertSame(task, CallbackAdapter(0, requests, "token").b(task))
        assertTrue(inFlight.isEmpty())

        val answers = mutableListOf<Boolean>()
        CallbackAdapter(10, jmjou.d(), com.phonepe.intent.sdk.api.ShowPhonePeCallback { answers += it }).onResponse(true)
        // Kind 0 with a String target forwards to the user-validity callback, so the same kind
        // acts differently depending on the target's type.
        CallbackAdapter(0, "user", com.phonepe.intent.sdk.api.UserValidityCallback { answers += it }).onResponse(false)
        assertEquals(listOf(true, false), answers)

        val apiTask = V2ApiTask()
        val request = DeviceIdRequest("merchant", "device-1")
        CallbackAdapter(0, apiTask, request).onSignatureGenerated(hashMapOf("hash" to "abc"))
        assertSame(request, apiTask.request)
        // The merchant key becomes the "key" header, and the generated hash map is merged in
        // alongside it.
        assertEquals(mapOf("key" to "merchant", "hash" to "abc"), apiTask.headers)
    }

    @Test
    fun platformInfoEntriesAndComponentFactory() {
        val container = Container(mapOf(android.content.Context::class.java to context))
        // Builds a LibraryVersion named "lib", with Kind choosing which package-manager fact
        // becomes its version.
        fun entry(kind: Int) = CallbackAdapter(7, "lib", Kind(kind)).a(container)
        val pm = shadowOf(context.packageManager)
        // Kind 5 gives the target SDK version as text.
        assertEquals(LibraryVersion("lib", context.applicationInfo.targetSdkVersion.toString()), entry(5))
        assertEquals(LibraryVersion("lib", ""), entry(7))
        pm.setSystemFeature("android.hardware.type.watch", true)
        // Kind 7 gives "watch" only once the watch system feature is present, and "" before that.
        assertEquals(LibraryVersion("lib", "watch"), entry(7))
        assertEquals(LibraryVersion("lib", ""), entry(0))
        context.packageManager.setInstallerPackageName(context.packageName, "store app/v2")
        // Kind 0 gives the installer package name with spaces and slashes turned into underscores:
        // "store app/v2" becomes "store_app_v2", and with no installer set it gives "".
        assertEquals(LibraryVersion("lib", "store_app_v2"), entry(0))

        // Kind 1 calls the component factory with the container and returns what it builds.
        assertEquals("built", CallbackAdapter(1, "section", Component { c -> if (c === container) "built" else null }).a(container))
    }

    @Test
    fun datatransportBatchAndCriticalSections() {
        val db = SQLiteDatabase.create(null)
        val store = Store(db, StoreConfig(3))
        fun event(id: Int, priority: Priority) =
            db.execSQL("INSERT INTO events VALUES ($id, 'cct', ${priority.ordinal}, 'p$id')")
        // All four events belong to the same backend, and event 2 alone gets a metadata row.
        event(1, Priority.DEFAULT); event(2, Priority.DEFAULT); event(3, Priority.VERY_LOW); event(4, Priority.HIGHEST)
        db.execSQL("INSERT INTO event_metadata VALUES (2, 'k', 'v')")

        @Suppress("UNCHECKED_CAST")
        val batch = CallbackAdapter(0, store, TransportContext("cct", null, Priority.DEFAULT)).apply(db) as List<Persisted>
        // The batch holds ids 1, 2 and 3 in id order, leaving event 4 out.
        assertEquals(listOf(1L, 2L, 3L), batch.map { it.a })
        assertEquals(listOf(emptyMap(), mapOf("k" to "v"), emptyMap()), batch.map { it.c.metadata })
        // Each loaded event keeps its stored priority, so event 3 still reads VERY_LOW.
        assertEquals(Priority.VERY_LOW, batch[2].b.c)

        val owner = q().apply { eventStore = store; i = store }
        // Kind 2 deletes events 1 and 3, while the empty list that follows changes nothing.
        CallbackAdapter(2, owner, listOf(1L, 3L)).c()
        CallbackAdapter(2, owner, emptyList<Long>()).c()
        // Kind 0 adds the dropped counts, 4 and then 1, so the total stored is 5.
        CallbackAdapter(0, owner, hashMapOf("src" to 4)).c()
        CallbackAdapter(0, owner, hashMapOf("src" to 1)).c()
        db.rawQuery("SELECT group_concat(_id) FROM events", null).use { it.moveToFirst(); assertEquals("2,4", it.getString(0)) }
        db.rawQuery("SELECT events_dropped_count FROM log_event_dropped", null).use { it.moveToFirst(); assertEquals(5, it.getInt(0)) }
    }
}

/*
 * Checks several s constructors from one package: an operation exposing LiveData in b and a future
 * in c, a tag query over WorkDatabase_Impl, a pair of SparseIntArray caches, and forwarding
 * helpers for Play Integrity, a sign-in binder call, cloud messaging resends, OpenTelemetry
 * loggers, datatransport creation and a row's toString. It also pins entries of t's switch maps.
 * Each test builds its own objects; the tag test owns and closes its in-memory database.
 */
package androidx.work.impl.model

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.SparseIntArray
import androidx.lifecycle.MutableLiveData
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.w
import androidx.work.z
import com.google.android.gms.cloudmessaging.b.Done
import com.google.android.gms.tasks.Task
import androidx.work.impl.utils.futures.j as Future
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class STest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun operationPostsEveryStateAndCompletesItsFutureOnSuccessOrFailure() {
        val seen = mutableListOf<Any?>()
        val op = s(3)
        (op.b as MutableLiveData<*>).observeForever { seen += it }
        // Posted LiveData values arrive only when the main looper runs, so each check idles it
        // first.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse((op.c as Future).isDone)
        // f is expected both to post S3 after the initial T3 and to complete the future with the
        // same S3.
        op.f(w.S3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(w.T3, w.S3), seen)
        assertSame(w.S3, (op.c as Future).get())

        val failed = s(3)
        val cause = RuntimeException("x")
        failed.f(androidx.work.t(cause))
        // A failure state completes the future exceptionally, and the ExecutionException from
        // get() wraps the original cause.
        assertSame(cause, runCatching { (failed.c as Future).get() }.exceptionOrNull()!!.cause)
    }

    @Test
    fun tagsOfAWorkSpecAreTheDistinctTagsOfThatIdOnly() {
        val db = WorkDatabase_Impl(context, null)
        db.database.execSQL("INSERT INTO worktag VALUES ('x', 'a'), ('y', 'a'), ('z', 'b')")
        val dao = s(db)
        // Rows pair a tag with a work id. Work 'a' has tags x and y, while z belongs to 'b';
        // sorting removes any dependence on query order.
        assertEquals(listOf("x", "y"), (dao.d("a") as List<String>).sorted())
        // A null id matches no row, so the result is empty rather than an error.
        assertTrue(dao.d(null).isEmpty())
        db.database.close()
    }

    @Test
    fun spanGroupIndexCachesAndSwitchTables() {
        // Expected results for three argument pairs, including a zero in either position.
        assertEquals(listOf(2, 0, 4), listOf(s.c(5, 2), s.c(0, 3), s.c(3, 0)))
        val caches = s(0)
        (caches.b as SparseIntArray).put(1, 1); (caches.c as SparseIntArray).put(2, 2)
        // e is expected to empty b while leaving the entry in c.
        caches.e()
        assertEquals(listOf(0, 1), listOf((caches.b as SparseIntArray).size(), (caches.c as SparseIntArray).size()))
        // Each switch map is indexed by an enum ordinal and holds the case number for that
        // constant.
        assertEquals(6, t.`$SwitchMap$androidx$work$z`[z.CANCELLED.ordinal])
        assertEquals(2, t.`$SwitchMap$androidx$work$a`[androidx.work.a.LINEAR.ordinal])
        assertEquals(5, t.`$SwitchMap$androidx$work$r`[androidx.work.r.METERED.ordinal])
        assertEquals(1, t.`$SwitchMap$androidx$work$x`[androidx.work.x.RUN_AS_NON_EXPEDITED_WORK_REQUEST.ordinal])
    }

    @Test
    fun forwardingRolesReachTheirTargets() {
        val service = com.google.android.play.integrity.internal.o()
        val manager = s(com.google.android.gms.common.j(context), com.google.android.play.integrity.internal.g { service },
            com.google.android.play.core.integrity.d(1)).a() as com.google.android.play.core.integrity.g
        // a() is expected to pass the context and the provided service straight into the manager.
        assertTrue(manager.a === context && manager.b === service && manager.c.a == 4)

        val read = mutableListOf<Any?>()
        val descriptor = "com.google.android.gms.auth.api.identity.internal.ISignInService"
        val remote = object : android.os.Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(descriptor)
                // Reads arguments in the order they were written: a callback binder, an int and
                // two strings. The stub checks the descriptor first, so a call under another
                // interface name would fail.
                read.add(listOf(code, data.readStrongBinder() != null, data.readInt(), data.readString(), data.readString()))
                reply?.writeNoException()
                return true
            }
        }
        s(0, com.google.android.gms.internal.auth_api.b("key"), com.google.android.gms.auth.api.identity.a("client"))
            .accept(com.google.android.gms.internal.auth_api.c(com.google.android.gms.internal.auth_api.i(remote)),
                com.google.android.gms.tasks.i())
        // Transaction 4 carried a callback, 1, the client value and then the key.
        assertEquals(listOf(listOf(4, true, 1, "client", "key")), read)

        val rpc = com.google.android.gms.cloudmessaging.b()
        val request = Bundle().apply { putString("k", "v") }
        // A response with "google.messenger" is expected to trigger one resend of the original
        // request. The resulting task holds that request bundle, and rpc.sent records it.
        val again = s(0, rpc, request).b(Done(Bundle().apply { putString("google.messenger", "m") }))
        assertEquals("v", ((again as Task).e() as Bundle).getString("k"))
        assertEquals(listOf(request), rpc.sent)
        val plain = Done(Bundle())
        // A response without that key is passed through as the same object.
        assertSame(plain, s(0, rpc, request).b(plain))

        val loggers = com.google.firebase.messaging.r()
        val logger = s(0, loggers, "otel").build() as io.opentelemetry.sdk.logs.m
        // Building twice with the same name returns the same logger, so loggers are cached per
        // name.
        assertTrue(logger.a == "otel" && logger.b === io.opentelemetry.api.common.b.d && s(0, loggers, "otel").build() === logger)

        val clock = androidx.appcompat.app.v0(null, null)
        val created = s(0, androidx.appcompat.app.u(context), com.google.android.gms.auth.api.signin.internal.i(clock)).get()
            as com.google.android.datatransport.runtime.backends.e
        assertTrue(created.a === context && created.b === clock)

        val row = s(androidx.constraintlayout.core.f())
        // With no variable the row prints empty brackets and null. With one set, it prints the
        // variable's nine floats and its name.
        assertEquals("[ ] null", row.toString())
        row.b = androidx.constraintlayout.core.h("v1").apply { h[0] = 1f }
        assertEquals("[ 1.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 ] v1", row.toString())
    }
}

/*
 * Exercises, under Robolectric, a user-agent string built from LibraryVersion entries,
 * LibraryVersion's equality and null handling, notification parameters read from a Bundle, and the
 * boxing of primitive arrays when data is put into a map. It also exercises objects built with c
 * around several different targets, each checked through what that target records afterwards. Each
 * test builds its objects directly, so the tests share nothing beyond the Robolectric application
 * context.
 */
package com.google.firebase.platforminfo

import android.graphics.Typeface
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import androidx.appcompat.app.s0
import androidx.appcompat.view.menu.d0
import androidx.appcompat.view.menu.k0
import androidx.appcompat.view.menu.p
import androidx.appcompat.widget.Toolbar
import io.opentelemetry.sdk.internal.k as Exporter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.function.Supplier

@RunWith(RobolectricTestRunner::class)
class PlatformInfoTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun userAgentJoinsFixedAndRegisteredLibraryVersions() {
        val registrar = c(0)
        // The expected text needs a fixed order, which linkedSetOf gives by keeping insertion
        // order.
        val publisher = b(linkedSetOf(LibraryVersion("n1", "v1"), LibraryVersion("n2", "v2")), registrar)
        assertEquals("n1/v1 n2/v2", publisher.a())
        // The registrar's set is changed after the publisher is built, so the second check
        // requires a() to read the set again rather than keep a copy.
        @Suppress("UNCHECKED_CAST")
        (registrar.b as HashSet<LibraryVersion>) += LibraryVersion("kotlin", "2.2")
        assertEquals("n1/v1 n2/v2 kotlin/2.2", publisher.a())
        assertEquals("", b.b(emptySet()))
    }

    @Test
    fun libraryVersionIsAValueAndRefusesANullVersion() {
        // Equal name and version must give equal objects with equal hash codes, a different
        // version must not be equal, and a null version must throw a NullPointerException with
        // that exact message.
        val v = LibraryVersion("fire", "1.0")
        assertTrue(v == LibraryVersion("fire", "1.0") && v.hashCode() == LibraryVersion("fire", "1.0").hashCode())
        assertNotEquals(v, LibraryVersion("fire", "1.1"))
        assertEquals("LibraryVersion{libraryName=fire, version=1.0}", v.toString())
        assertEquals("Null version", assertThrows(NullPointerException::class.java) { LibraryVersion("fire", null) }.message)
    }

    @Test
    fun notificationParamsReadKeysWithFallbackAndLocalizedStrings() {
        // Only the title is stored under the gcm.notification. prefix, so the title lookup shows
        // whether a gcm.n. key falls back to the other prefix.
        val params = c(Bundle().apply {
            putString("gcm.notification.title", "T"); putString("gcm.n.sticky", "TRUE"); putString("gcm.n.count", "7")
            putString("gcm.n.bad", "3000000000"); putString("gcm.n.arr", "[1,\"a\"]"); putString("gcm.n.obj", "{}")
            putString("gcm.n.body_loc_key", "ok"); putString("gcm.n.body_loc_args", "[\"x\"]")
            putString("gcm.n.gone_loc_key", "no_such_string"); putString("from", "f"); putString("google.c.a.e", "1")
            putString("gcm.n.e", "1")
        })
        // The title stored as gcm.notification.title is still found when asked for as gcm.n.title.
        assertEquals("T", params.s("gcm.n.title"))
        assertTrue(params.l("gcm.n.sticky") && !params.l("gcm.n.missing"))
        assertEquals(7, params.m("gcm.n.count"))
        // 3000000000 is above Int.MAX_VALUE (2147483647), so null is expected rather than a
        // wrapped value.
        assertNull(params.m("gcm.n.bad"))
        assertEquals("a", params.n("gcm.n.arr")!!.getString(1))
        // {} is an object, not an array, so no array is expected.
        assertNull(params.n("gcm.n.obj"))
        // The loc_key value ok names a string resource in the android package, so the expected
        // text is that resource's text; a key naming no resource gives null.
        assertEquals(context.resources.getString(android.R.string.ok), params.o(context.resources, "android", "gcm.n.body"))
        assertNull(params.o(context.resources, "android", "gcm.n.gone"))
        // Only the keys outside the gcm. prefixes remain, namely from and google.c.a.e.
        assertEquals(setOf("from", "google.c.a.e"), params.u().keySet())
        assertTrue(c.t(params.b as Bundle) && !c.t(Bundle()))
        assertEquals(listOf("title", "gcm.notification.title"), listOf(c.x("gcm.n.title"), c.x("gcm.notification.title")))
    }

    @Test
    fun dataPutAllBoxesPrimitiveArraysAndRefusesOtherTypes() {
        val data = c(8)
        // The null entry is checked with containsKey, because a plain lookup could not tell it
        // from an absent key.
        data.v(hashMapOf("i" to intArrayOf(1, 2), "z" to booleanArrayOf(true), "s" to "x", "n" to null))
        val values = data.b as Map<*, *>
        assertArrayEquals(arrayOf(1, 2), values["i"] as Array<*>)
        assertArrayEquals(arrayOf(true), values["z"] as Array<*>)
        assertTrue(values["s"] == "x" && values.containsKey("n"))
        // A plain Object is none of the accepted types, and the message must name both the key and
        // its class.
        val e = assertThrows(IllegalArgumentException::class.java) { c(8).v(hashMapOf("k" to Any())) }
        assertEquals("Key k has invalid type class java.lang.Object", e.message)
    }

    @Test
    fun otherVariantsReachTheirTargets() {
        val latch = c(13)
        // A single onSuccess call must bring the latch count to zero.
        latch.onSuccess(null)
        assertEquals(0L, (latch.b as CountDownLatch).count)

        val suspended = mutableListOf<Int>()
        val client = com.google.android.gms.common.api.internal.m { suspended += it }
        client.o = com.google.android.gms.common.a(0)
        val callbacks = c(client, 0)
        // The assertions expect only the first i call to reach the client's callback, both bundles
        // to be merged into client.m, and the remaining values to appear in client.s in the listed
        // order.
        callbacks.i(3); callbacks.i(4)
        callbacks.j(Bundle().apply { putInt("a", 1) }); callbacks.j(Bundle().apply { putInt("b", 2) })
        callbacks.r(com.google.android.gms.common.a(7))
        assertEquals(listOf(3), suspended)
        assertEquals(setOf("a", "b"), client.m.keySet())
        assertEquals(listOf<Any>(4, com.google.android.gms.common.a.e, com.google.android.gms.common.a.e, client.n), client.s)

        val calls = mutableListOf<String>()
        // The proxy records the name of each Window.Callback method called on it and returns true
        // for boolean methods, because a null returned for a primitive return type makes the proxy
        // throw NullPointerException.
        val window = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, _ ->
            calls += m.name
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        } as Window.Callback
        val menu = p(context)
        c(s0(Toolbar(context), window), 2).q(menu)
        // Opening the menu must first prepare the panel and then report it open, in that order.
        assertEquals(listOf("onPreparePanel", "onMenuOpened"), calls)

        val root = p(context)
        val sub = k0(context, root, menu.add("item"))
        val presenterCalls = mutableListOf<Any>()
        // The anonymous d0 records every menu passed to it and answers true to p, so the list
        // shows which calls were forwarded.
        val presenter = androidx.appcompat.widget.k(root, object : d0 {
            override fun d(menu: p, allMenusAreClosing: Boolean) { presenterCalls += menu }
            override fun p(subMenu: p): Boolean { presenterCalls += subMenu; return true }
        })
        c(presenter, 0).d(sub, true)
        assertTrue(c(presenter, 0).p(sub) && !c(presenter, 0).p(root))
        // Both forwarded calls carried sub; p with the root menu returned false without reaching
        // this callback.
        assertEquals(listOf<Any>(sub, sub), presenterCalls)

        val helper = com.google.android.material.internal.b()
        c(helper, 0).f(Typeface.DEFAULT_BOLD); c(helper, 0).f(Typeface.DEFAULT_BOLD)
        // Applying the same typeface twice must leave helper.a holding it and helper.b at 1.
        assertTrue(helper.a === Typeface.DEFAULT_BOLD && helper.b == 1)

        assertEquals(context.packageName, c(javax.inject.a { context }, 0).get())

        // The first plan fails with an IOException and the second leads on to a ready plan, so b()
        // must move past the failure and return r3. Once planner.k.a is set, the next b() must
        // throw IOException with the message Canceled.
        val planner = okhttp3.internal.connection.s(listOf(
            plan(failure = IOException("first")), plan(next = plan(ready = "r3"))))
        assertEquals("r3", c(planner, 0).b().a)
        planner.k.a = true
        assertEquals("Canceled", assertThrows(IOException::class.java) { c(planner, 0).b() }.message)

        val metrics = Supplier { "meterProvider" }
        val id = io.opentelemetry.sdk.internal.l(Exporter.OTLP_HTTP_LOG_EXPORTER)
        val legacy = io.opentelemetry.sdk.common.c.LEGACY
        val latest = io.opentelemetry.sdk.common.c.LATEST
        assertTrue(c(legacy, metrics, id, "").b is io.opentelemetry.exporter.internal.metrics.f)
        val profiles = io.opentelemetry.sdk.internal.l(Exporter.OTLP_GRPC_PROFILES_EXPORTER)
        assertSame(io.opentelemetry.exporter.internal.metrics.h.a, c(legacy, metrics, profiles, "").b)
        assertSame(io.opentelemetry.exporter.internal.metrics.h.a, c(latest, metrics, profiles, "").b)
        // Reads the attribute holder from the metrics object built for the given endpoint.
        fun attrs(endpoint: String) = (c(latest, metrics, id, endpoint).b as io.opentelemetry.exporter.internal.metrics.j).e
        // The port comes from the URL when it is given and is 80 for an http URL without one; an
        // endpoint that cannot be parsed yields the shared b.d value.
        assertEquals(listOf("server.address", "h", "server.port", 4318L), attrs("https://h:4318/v1").a)
        assertEquals(listOf("server.address", "h", "server.port", 80L), attrs("http://h/v1").a)
        assertSame(io.opentelemetry.api.common.b.d, attrs("::bad"))

        val state = io.opentelemetry.sdk.metrics.u()
        val builder = c(state, "requests").a("desc").e("1")
        val counter = builder.build() as io.opentelemetry.sdk.metrics.r
        // The built object must keep name, description and unit, and be the only entry in state.a.
        assertTrue(counter.a == "requests" && counter.b == "desc" && counter.c == "1" && state.a == listOf(counter))
        assertEquals("c{descriptor=requests/COUNTER/LONG, description=desc, unit=1}", builder.toString())

        val editText = EditText(context)
        val emoji = c(editText).b as androidx.work.impl.model.l
        editText.setText("hi")
        // After setText the counter on the h instance must be above zero, and the shared a.b and
        // a.c must be set.
        assertTrue(emoji.editText === editText && (emoji.b as androidx.emoji2.viewsintegration.h).b > 0)
        assertTrue(androidx.emoji2.viewsintegration.a.b != null && androidx.emoji2.viewsintegration.a.c != null)

        val future = com.google.firebase.concurrent.g()
        val failure = IllegalStateException("late")
        // Only the first failure passed to w is kept; the second has no effect on the stored
        // value.
        c(future, 0).w(failure); c(future, 0).w(RuntimeException("ignored"))
        assertSame(failure, (future.a as androidx.concurrent.futures.c).a)
    }

    /**
     * ready decides isReady and is what c() returns, failure is returned from d(), and next from
     * f(). c() throws NullPointerException when ready is null, so only ready plans may reach it.
     */
    private fun plan(ready: String? = null, failure: Throwable? = null, next: okhttp3.internal.connection.v? = null) =
        object : okhttp3.internal.connection.v {
            override fun isReady() = ready != null
            override fun d() = okhttp3.internal.connection.u(null, failure)
            override fun f() = okhttp3.internal.connection.u(next, null)
            override fun c() = okhttp3.internal.connection.p(ready!!)
        }
}

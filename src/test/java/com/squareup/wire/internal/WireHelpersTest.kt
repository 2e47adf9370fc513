/*
 * Checks, through helper functions on c, list copying and null checks, equality, escaping, header
 * checks, coroutine start helpers, text appending and an activity query. Each test calls the
 * helpers directly and compares results or exception messages. The last test also writes static
 * fields of jmjou.d, and those stay set afterwards.
 */
package com.squareup.wire.internal

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.work.impl.model.j
import androidx.work.impl.model.p
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class WireHelpersTest {
    @Test
    fun wireListsEqualsAndSanitize() {
        val copy = c.m("names", listOf(1, 2))!!
        assertEquals(listOf(1, 2), copy)
        // Passing the returned list back in must give the same object, so no second copy is made.
        assertSame(copy, c.m("names", copy))
        assertThrows(UnsupportedOperationException::class.java) { (copy as MutableList<Any?>).add(3) }
        // The list is built from [5] and then given 6, so the copy must show its current contents,
        // not the first ones.
        val onWrite = d(listOf<Any>(5)).apply { add(6) }
        assertEquals(listOf(5, 6), c.m("n", onWrite))
        assertEquals("names.contains(null)", assertThrows(IllegalArgumentException::class.java) { c.m("names", listOf(1, null)) }.message)
        assertTrue(c.h(null, null) && c.h("a", "a") && !c.h("a", null))
        // Each comma, bracket, brace and backslash gains a backslash before it, so a,b becomes
        // a\,b.
        assertEquals("a\\,b\\[\\]\\{\\}\\\\", c.sanitize("a,b[]{}\\"))
        assertEquals("x\\,y", b.a.invoke("x,y"))
    }

    @Test
    fun headerNamesAndValuesAreChecked() {
        c.k("X-Ok")
        assertEquals("name is empty", assertThrows(IllegalArgumentException::class.java) { c.k("") }.message)
        // The message gives the char in two-digit hex and its index: the tab in a\tb is 0x09 at
        // index 1.
        assertEquals("Unexpected char 0x09 at 1 in header name: a\tb",
            assertThrows(IllegalArgumentException::class.java) { c.k("a\tb") }.message)
        c.l("v\tw", "X")
        assertEquals("Unexpected char 0x0a at 1 in X value: a\nb",
            assertThrows(IllegalArgumentException::class.java) { c.l("a\nb", "X") }.message)
        // For a Cookie value the text itself is left out of the message, unlike for X.
        assertEquals("Unexpected char 0x0a at 1 in Cookie value",
            assertThrows(IllegalArgumentException::class.java) { c.l("a\nb", "Cookie") }.message)
        val headers = io.opentelemetry.api.common.d(2)
        c.c(headers, "Name", " value ")
        assertEquals(listOf<Any>("Name", "value"), headers.a)
    }

    @Test
    fun coroutineIntrinsicsAndTextHelpers() {
        // Has the shape of a suspending function with a receiver: it takes the receiver and a
        // continuation and returns its result at once, never suspending.
        val block = object : (Any?, Continuation<Any?>) -> Any? {
            override fun invoke(receiver: Any?, cont: Continuation<Any?>) = "got $receiver"
        }
        val results = mutableListOf<Any?>()
        fun completion(context: CoroutineContext) = Continuation<Any?>(context) { results += it.getOrThrow() }
        // The returned continuation runs block only when resumed, and a CoroutineName context must
        // deliver the result just as the empty context does.
        c.e(block, "a", completion(EmptyCoroutineContext)).resumeWith(Result.success(Unit))
        c.e(block, "b", completion(kotlinx.coroutines.CoroutineName("n"))).resumeWith(Result.success(Unit))
        assertEquals(listOf<Any?>("got a", "got b"), results)
        assertEquals("got c", c.t(block, "c", completion(EmptyCoroutineContext)))
        val plain = completion(EmptyCoroutineContext)
        assertSame(plain, c.n(plain))
        c.s("fine")
        // The failure box of kotlin.Result is made through ResultKt.createFailure by reflection;
        // c.s must rethrow its exception, while a plain value passes.
        val failure = Class.forName("kotlin.ResultKt").getMethod("createFailure", Throwable::class.java).invoke(null, IllegalStateException())
        assertThrows(IllegalStateException::class.java) { c.s(failure) }

        val text = StringBuilder()
        // Without a transform the value's text is appended, with null as "null"; with one, its
        // output "<2>" is appended.
        c.a(text, null, null); c.a(text, 'x', null); c.a(text, 1, null); c.a(text, 2) { "<$it>" }
        assertEquals("nullx1<2>", text.toString())
        assertTrue(c.b(null) && c.b(" \t") && !c.b(" a"))
        assertEquals(j("id", 3), c.i(p("id", 3)))
        assertTrue(c.p(null, "x") && !c.p(1, "x"))
    }

    @Test
    fun phonePeHelpersQueryActivitiesAndFailTheCast() {
        val context = RuntimeEnvironment.getApplication()
        jmjou.d.a = context
        val intent = Intent("upi.pay")
        assertTrue(c.o(jmjou.d(), intent).isEmpty())
        val upi = ComponentName("com.upi.app", "com.upi.app.Pay")
        shadowOf(context.packageManager).addActivityIfNotPresent(upi)
        // The filter gives the activity the upi.pay action with the DEFAULT category, after which
        // the same query finds exactly one activity.
        shadowOf(context.packageManager).addIntentFilterForActivity(upi, IntentFilter("upi.pay").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        assertEquals(1, c.o(jmjou.d(), intent).size)
        jmjou.d.b["com.phonepe.android.sdk.isUAT"] = true
        assertThrows(ClassCastException::class.java) { c.d(jmjou.d()) }
    }
}

/*
 * Groups independent static helpers with no shared state: they compare objects, append values to
 * builders, test for blank text, start and intercept coroutines, validate header names and values,
 * copy lists and escape text. Subclasses supply the abstract byte encoding, decoding and shape
 * methods. Validation helpers throw IllegalArgumentException on the first bad character. The other
 * helpers return a value or fall back to a default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.squareup.wire.internal

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.datastore.preferences.protobuf.k0
import androidx.work.impl.model.j as WorkGenerationalId
import androidx.work.impl.model.p as WorkSpec

import com.google.android.material.shape.u

import java.util.Collections

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl

import krrvc.e

abstract class c {

  abstract fun g(result: String, array: ByteArray, pos: Int, length: Int): Int

  @Throws(k0::class)
  abstract fun f(input: ByteArray, offset: Int, length: Int): String

  abstract fun u()

  companion object {

    @JvmStatic
    fun h(first: Any?, second: Any?): Boolean {
      // The identity check runs first, so two nulls compare equal. A null first argument against a
      // non-null second returns false without calling equals.
      return first === second || first != null && first.equals(second)
    }

    @JvmStatic
    fun a(builder: StringBuilder, value: Any?, transform: ((Any?) -> CharSequence)?) {
      // A non-null transform wins for every value, including null. Otherwise a Char is appended as
      // a character rather than as its numeric code, and any other object goes through toString.
      if (transform != null) {
        builder.append(transform(value))
        return
      }
      if (value == null || value is CharSequence) {
        builder.append(value as CharSequence?)
        return
      }
      if (value is Char) {
        builder.append(value)
        return
      }
      builder.append(value.toString())
    }

    /**
     * Returns `true` if [s] is null or consists solely of characters up to U+0020.
     */
    @JvmStatic
    fun b(s: String?): Boolean = s == null || s.trim { it <= ' ' }.isEmpty()

    @JvmStatic
    fun d(d: jmjou.d) {
      val isUat = jmjou.d.a("com.phonepe.android.sdk.isUAT") as Boolean?
      // Either mode ends in a ClassCastException.
      if (isUat != null && isUat) {
        d.c(e::class.java)
        throw ClassCastException()
      }
      d.c(e::class.java)
      throw ClassCastException()
    }

    @JvmStatic
    fun c(
      builder: io.opentelemetry.api.common.d,
      name: String,
      value: String,
    ) {
      // Adds two entries to builder.a, the name unchanged and then the trimmed value, so the list
      // alternates name, value. For example, ("Host", " x ") adds "Host" then "x".
      val dst = builder.a
      dst.add(name)
      dst.add(value.trim())
    }

    @JvmStatic
    fun <T> n(continuation: Continuation<T>): Continuation<T> =
      (continuation as? ContinuationImpl)?.intercepted() ?: continuation

    @JvmStatic
    fun e(
      block: Function2<Any?, Continuation<Any?>, Any?>,
      receiver: Any?,
      completion: Continuation<Any?>,
    ): Continuation<Unit> {
      // A suspend lambda builds its own continuation through create. Any other block is wrapped by
      // one of two helpers, chosen by whether the completion's context is exactly
      // EmptyCoroutineContext.
      if (block is BaseContinuationImpl) {
        return block.create(receiver, completion)
      }
      val context = completion.context
      if (context === EmptyCoroutineContext) {
        return kotlin.coroutines.intrinsics.b(block, receiver, completion)
      }
      return kotlin.coroutines.intrinsics.c(completion, context, block, receiver)
    }

    /**
     * Invokes [block] directly with a continuation wrapping [completion], without interception.
     */
    @JvmStatic
    fun t(
      block: Function2<Any?, Continuation<Any?>, Any?>,
      receiver: Any?,
      completion: Continuation<Any?>,
    ): Any? {
      val context = completion.context
      val continuation: BaseContinuationImpl =
        if (context === EmptyCoroutineContext) kotlin.coroutines.intrinsics.d(completion)
        else kotlin.coroutines.intrinsics.e(completion, context)
      return block.invoke(receiver, continuation)
    }

    @JvmStatic
    fun q(connection: InputConnection?, info: EditorInfo, view: TextView) {
      if (connection != null && info.hintText == null) {
        // Walks up the view hierarchy without acting on it.
        var parent: ViewParent? = view.parent
        while (parent is View) {
          parent = parent.getParent()
        }
      }
    }

    @JvmStatic
    fun o(d: jmjou.d, intent: Intent): List<*> {
      return try {
        // Any exception from the query, such as a missing package manager, yields the shared empty
        // list instead of propagating.
        jmjou.d.a.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
      } catch (ex: Exception) {
        Collections.EMPTY_LIST
      }
    }

    @JvmStatic
    fun p(value: Any?, name: String?): Boolean {
      // Returns true only for a null value, after calling g.t().
      if (value == null) {
        okhttp3.internal.platform.android.g.t()
        return true
      }
      return false
    }

    /**
     * Returns an immutable copy of [list]; reports and returns null when the copy contains null.
     */
    @JvmStatic
    fun m(name: String, list: List<*>): List<*>? {
      var source: Any = list
      // A d wrapper is unwrapped to its b list first. An empty list or an a instance is returned
      // without copying or null checks.
      if (list is d) {
        source = list.b
      }
      if (source !== emptyList<Any?>() && source !is a) {
        val copy = com.squareup.wire.internal.a(source as List<*>)
        if (!copy.contains(null)) {
          return copy
        }
        okio.d.e("$name.contains(null)")
        return null
      }
      return source as List<*>
    }

    @JvmStatic
    fun k(name: String) {
      // Each character must lie between '!' and '~'. For example, "X Y" fails at index 1 with
      // "0x20". An empty name goes to p instead of the loop.
      if (name.length > 0) {
        val length = name.length
        var i = 0
        while (i < length) {
          val charAt = name[i]
          if ('!' <= charAt && charAt < '\u007f') {
            i++
            continue
          }
          // The hex code is padded to at least two digits, so '\n' (code 10) is reported as "0a".
          val hex = charAt.code.toString(16)
          throw IllegalArgumentException(
            "Unexpected char 0x${if (hex.length < 2) "0$hex" else hex} at $i in header name: $name"
          )
        }
        return
      }
      com.payu.nfc.iso7816emv.g.p("name is empty")
    }

    @JvmStatic
    fun l(value: String, name: String) {
      for (i in 0 until value.length) {
        val charAt = value[i]
        // Tab is the only allowed control character. Below-space and DEL-or-higher characters
        // throw. The value is included in the message only when c.k(name) returns false.
        if (charAt != '\t' && (' ' > charAt || charAt >= '\u007f')) {
          val hex = charAt.code.toString(16)
          throw IllegalArgumentException(
            "Unexpected char 0x${if (hex.length < 2) "0$hex" else hex} at $i in $name value" +
              (if (okhttp3.internal.c.k(name)) "" else ": $value")
          )
        }
      }
    }

    @JvmStatic
    fun i(workSpec: WorkSpec): WorkGenerationalId =
      WorkGenerationalId(workSpec.id, workSpec.generation)

    /** Escapes the characters `,[]{}\` with a backslash. */
    @JvmStatic
    fun sanitize(value: String): String {
      // Each of the seven characters gets one backslash before it, so "a,b" becomes "a\,b". The
      // builder is sized to the input length as its starting capacity.
      val builder = StringBuilder(value.length)
      for (charAt in value) {
        if (",[]{}\\".contains(charAt)) {
          builder.append('\\')
        }
        builder.append(charAt)
      }
      return builder.toString()
    }

    @JvmStatic
    fun s(result: Any?) {
      // A success value returns normally. A failure rethrows its stored exception.
      if (result is Result.Failure) {
        throw result.exception
      }
    }
  }

  abstract fun j(dest: u, tl: Float, tr: Float)
}

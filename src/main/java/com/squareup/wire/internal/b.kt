/*
 * Adapts c.sanitize to a one-argument function value, so the shared instance can be passed
 * wherever a (Any?) -> Any? transform is expected.
 */
package com.squareup.wire.internal

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [c.sanitize]. */
class b(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
  FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

  /**
   * The argument is cast to String, so any non-String input fails with a ClassCastException before
   * c.sanitize runs.
   */
  override fun invoke(p1: Any?): Any? = c.sanitize(p1 as String)

  companion object {
    @JvmField
    val a = b(1, c::class.java, "sanitize", "sanitize(Ljava/lang/String;)Ljava/lang/String;", 1)
  }
}

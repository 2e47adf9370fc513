package androidx.work.impl.model

/** WorkSpec: the fields used here. */
open class p(@JvmField val id: String, @JvmField val generation: Int)

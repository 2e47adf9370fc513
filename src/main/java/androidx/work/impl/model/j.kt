package androidx.work.impl.model

/** WorkGenerationalId. */
data class j(@JvmField val workSpecId: String, @JvmField val generation: Int)

package com.onesignal.common.threading

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/** The SDK's background threads. */
object OneSignalDispatchers {
    private val executor by lazy {
        Executors.newFixedThreadPool(2) { r -> Thread(r, "OneSignal-default").apply { isDaemon = true } }
    }
    val Default by lazy { executor.asCoroutineDispatcher() }
    internal val scope by lazy { CoroutineScope(SupervisorJob() + Default) }

    /** Creates the threads ahead of the first use. */
    fun prewarm() {
        scope
    }
}

/** Runs [block] on the default dispatcher without waiting; a failure is logged. */
fun suspendifyOnDefault(block: suspend () -> Unit) {
    OneSignalDispatchers.scope.launch {
        try {
            block()
        } catch (e: Throwable) {
            Log.e("OneSignal", "suspendifyOnDefault failed", e)
        }
    }
}

/*
 * Registers one app-wide connectivity receiver. On the first broadcast that finds internet
 * available, it dismisses the snackbar and unregisters itself. After that a new call can register
 * again.
 */
package com.payu.ui.model.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.payu.ui.model.utils.ViewUtils

/** Waits for the network to come back after a no-internet message, then takes the message away. */
object NetworkManager {
    /**
     * Non-null only while a receiver is registered; it guards against a second registration.
     */
    private var receiver: BroadcastReceiver? = null

    @Suppress("DEPRECATION")
    fun registerReceiver(context: Context) {
        if (receiver != null) return
        // The application context is used both to register and to unregister, so the receiver does
        // not depend on the caller's screen staying alive.
        val appContext = context.applicationContext
        val networkReceiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                if (ViewUtils.isInternetAvailable(receiverContext)) {
                    ViewUtils.dismissSnackBar()
                    // Unregistering here means later connectivity changes do not reach it;
                    // broadcasts that still find no internet keep it waiting.
                    appContext.unregisterReceiver(this)
                    receiver = null
                }
            }
        }
        receiver = networkReceiver
        appContext.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}

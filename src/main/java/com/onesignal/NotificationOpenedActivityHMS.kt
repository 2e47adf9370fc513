/*
 * Opens from a notification tap, initializes the SDK on a background coroutine, passes the current
 * intent to the HMS open processor and then closes the activity. onCreate and onNewIntent both go
 * through processIntent, so each delivered intent is handled once.
 */
package com.onesignal

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.onesignal.common.AndroidUtils
import com.onesignal.common.threading.OneSignalDispatchers
import com.onesignal.common.threading.suspendifyOnDefault
import com.onesignal.core.internal.application.OneSignalInternalActivity
import com.onesignal.notifications.internal.open.INotificationOpenedProcessorHMS

class NotificationOpenedActivityHMS : Activity(), OneSignalInternalActivity {
    private fun processIntent() {
        OneSignalDispatchers.prewarm()

        suspendifyOnDefault {
            try {
                val initialized = OneSignal.initWithContext(applicationContext)
                if (initialized) {
                    val notificationOpenedHelper =
                        OneSignal.services.getService(INotificationOpenedProcessorHMS::class.java)
                    notificationOpenedHelper.handleHMSNotificationOpenIntent(
                        this@NotificationOpenedActivityHMS,
                        intent,
                    )
                }
            } finally {
                // Finishing sits in finally so the activity closes even when initialization
                // returns false or the handler throws, and it runs on the UI thread as Android
                // requires.
                runOnUiThread { AndroidUtils.finishSafely(this@NotificationOpenedActivityHMS) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        processIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The coroutine reads the activity's intent later, so it must be replaced first; otherwise
        // the previous intent would be handled again.
        setIntent(intent)
        processIntent()
    }
}

package com.onesignal.notifications.internal.open

import android.app.Activity
import android.content.Intent
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

interface INotificationOpenedProcessorHMS {
    suspend fun handleHMSNotificationOpenIntent(activity: Activity, intent: Intent?)
}

/** Turns an HMS open Intent's extras into the opened-notification JSON and hands it to the listeners. */
class NotificationOpenedProcessorHMS : INotificationOpenedProcessorHMS {
    val listeners = CopyOnWriteArrayList<(Activity, JSONArray) -> Unit>()

    override suspend fun handleHMSNotificationOpenIntent(activity: Activity, intent: Intent?) {
        val extras = intent?.extras ?: return
        val json = JSONObject()
        for (key in extras.keySet()) {
            json.put(key, JSONObject.wrap(extras.get(key)))
        }
        // Only a OneSignal payload (custom JSON with a notification id "i") is an open to report.
        val custom = json.optString("custom", null) ?: return
        if (!JSONObject(custom).has("i")) return
        val data = JSONArray().put(json)
        listeners.forEach { it(activity, data) }
    }
}

package com.onesignal

import android.content.Context
import com.onesignal.common.services.IServiceProvider
import com.onesignal.common.services.ServiceProvider
import com.onesignal.notifications.internal.open.INotificationOpenedProcessorHMS
import com.onesignal.notifications.internal.open.NotificationOpenedProcessorHMS

/** The SDK entry: initialised with a Context once an app id has been saved by [initWithContext] (two-argument form). */
object OneSignal {
    private const val PREFS = "OneSignal"
    private const val APP_ID = "app_id"

    @Volatile
    var isInitialized = false
        private set

    val services: IServiceProvider = ServiceProvider().apply {
        register(INotificationOpenedProcessorHMS::class.java, NotificationOpenedProcessorHMS())
    }

    /** The app's start: saves its app id, then initialises. */
    @JvmStatic
    suspend fun initWithContext(context: Context, appId: String): Boolean {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(APP_ID, appId).commit()
        return initWithContext(context)
    }

    /** Initialises with the saved app id; false when none was ever saved. */
    @JvmStatic
    suspend fun initWithContext(context: Context): Boolean {
        val appId = context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(APP_ID, null)
        isInitialized = !appId.isNullOrEmpty()
        return isInitialized
    }
}

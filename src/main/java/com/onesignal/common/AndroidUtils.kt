package com.onesignal.common

import android.app.Activity

object AndroidUtils {
    /** Finishes the activity unless it is already finishing or destroyed. */
    fun finishSafely(activity: Activity) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }
}

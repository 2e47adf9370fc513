// Stand-in for outlined NotificationChannel calls (com.onesignal...channels.impl.a): the status-check channel.
package com.onesignal.notifications.internal.channels.impl;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class a {
    public static NotificationChannel A() {
        return new NotificationChannel("CheckTxnStatusChannel", "Transaction status", NotificationManager.IMPORTANCE_LOW);
    }

    public static void C(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void D(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}

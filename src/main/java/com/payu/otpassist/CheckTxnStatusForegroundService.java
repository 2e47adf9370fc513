/*
 * Runs a started service that polls transaction status on a shared timer while showing a
 * low-priority notification. A START_API_CALL intent tries to enter the foreground and then
 * schedules TxnStatusTask on the static OtpState.timer; a STOP_SERVICE intent cancels that timer
 * and stops the service. onCreate registers a notification channel before any start command is
 * handled, and createNotification builds the notification whose tap reopens PayUOtpAssistActivity.
 */
package com.payu.otpassist;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.payu.otpassist.apis.OtpState;
import com.payu.otpassist.apis.TxnStatusTask;

import java.util.Timer;

public final class CheckTxnStatusForegroundService extends Service {

    public Notification createNotification() {
        Intent notifIntent = new Intent(this, PayUOtpAssistActivity.class);
        // FLAG_IMMUTABLE is required when targeting Android 12 and later; FLAG_UPDATE_CURRENT
        // refreshes an existing pending intent with request code 0 instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android O and later the notification is posted only if a channel with the id
        // CheckTxnStatusChannel exists.
        return new NotificationCompat.Builder(this, "CheckTxnStatusChannel")
                .setContentTitle(getString(R.string.payu_processing_your_payment))
                .setContentText(getString(R.string.payu_please_wait))
                .setSmallIcon(R.drawable.payu_otp_pay_u_logo)
                .setContentIntent(pendingIntent)
                .setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    /**
     * Returns whether the service entered the foreground. On Android 12 and later a failure, such
     * as a start from the background, is caught and reported as false; on older versions any
     * exception propagates to the caller.
     */
    public boolean startForegroundSafely() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    com.baseflow.permissionhandler.d.u(this, createNotification());
                } else {
                    this.startForeground(1, createNotification());
                }
                return true;
            } catch (Exception e) {
                // Gracefully log if foreground service cannot be started in restricted background
                Log.w("CheckTxnService", "Cannot start foreground (background restriction): " + e.getMessage());
                return false;
            }
        } else {
            this.startForeground(1, createNotification());
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = com.onesignal.notifications.internal.channels.impl.a.A();
            com.onesignal.notifications.internal.channels.impl.a.C(channel);
            com.onesignal.notifications.internal.channels.impl.a.D(channel);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            // The hash code is only a quick pre-filter: each branch still compares the full action
            // string, so another action with a matching hash does nothing.
            int hashCode = action.hashCode();
            if (hashCode != -1488499954) {
                if (hashCode == 771288326 && action.equals("com.payu.otpassist.STOP_SERVICE")) {
                    // The timer is static and shared with the START path, so this cancels
                    // whichever polling timer was scheduled last.
                    if (OtpState.timer != null) {
                        OtpState.timer.cancel();
                    }
                    // Removes the notification first, then ends the service.
                    stopForeground(true);
                    stopSelf();
                }
            } else if (action.equals("com.payu.otpassist.START_API_CALL")) {
                boolean foregroundSuccess = startForegroundSafely();
                // When the foreground start fails, polling is still scheduled but the service
                // stops itself at once; the Timer runs on its own thread and stopSelf does not
                // cancel it, so it keeps firing until a STOP_SERVICE intent does.
                if (!foregroundSuccess) {
                    // Continue API call even without foreground
                    try {
                        OtpState.timer = new Timer();
                        // First run after 10 seconds, then every 10 seconds, e.g. at 10 s, 20 s
                        // and 30 s after the intent.
                        OtpState.timer.schedule(new TxnStatusTask(), 10000L, 10000L);
                    } catch (Exception e) {
                        Log.e("chekTxnApi", "Error calling API: " + e.getMessage());
                    }
                    stopSelf();
                    return START_NOT_STICKY;
                } else {
                    try {
                        OtpState.timer = new Timer();
                        OtpState.timer.schedule(new TxnStatusTask(), 10000L, 10000L);
                    } catch (Exception e) {
                        Log.e("chekTxnApi", "Error calling API: " + e.getMessage());
                    }
                }
            }
        }
        // Missing or unknown actions also end here; START_NOT_STICKY means the system does not
        // recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }
}

/*
 * Static helpers that each make one platform call: read an aconfig storage exception's error code,
 * create a Notification.ProgressStyle, or build a BackEvent.
 */
package androidx.activity;

import android.app.Notification;
import android.os.flagging.AconfigStorageReadException;
import android.window.BackEvent;

public abstract class a {
    public static int b(AconfigStorageReadException aconfigStorageReadException) {
        return aconfigStorageReadException.getErrorCode();
    }

    public static Notification.ProgressStyle e() {
        return new Notification.ProgressStyle();
    }

    /**
     * BackEventCompat.a calls this on BAKLAVA and later; the argument order matches the
     * five-argument BackEvent constructor.
     */
    public static BackEvent h(float touchX, float touchY, float progress, int swipeEdge, long frameTimeMillis) {
        return new BackEvent(touchX, touchY, progress, swipeEdge, frameTimeMillis);
    }
}

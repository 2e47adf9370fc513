/*
 * Holds one back-gesture sample (touch position, progress, swipe edge and frame time) copied from
 * a navigation event, and turns it into a platform BackEvent, picking the constructor by SDK
 * level.
 */
package androidx.activity;

import android.os.Build;
import android.window.BackEvent;

public final class BackEventCompat {
    public final long frameTimeMillis;
    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;

    /**
     * Copies the five values out of the event's fields, so this object keeps no reference to the
     * event itself.
     */
    public BackEventCompat(androidx.navigationevent.b navigationEvent) {
        this.touchX = navigationEvent.c;
        this.touchY = navigationEvent.d;
        this.progress = navigationEvent.b;
        this.swipeEdge = navigationEvent.a;
        this.frameTimeMillis = navigationEvent.e;
    }

    /**
     * On BAKLAVA and later the five-argument constructor also gets frameTimeMillis; on older
     * releases the four-argument form is used and the frame time is not passed on.
     */
    public final BackEvent a() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA) {
            b.i();
            return a.h(
                    this.touchX,
                    this.touchY,
                    this.progress,
                    this.swipeEdge,
                    this.frameTimeMillis
            );
        } else {
            b.i();
            return b.h(
                    this.swipeEdge,
                    this.touchX,
                    this.touchY,
                    this.progress
            );
        }
    }

    @Override
    public final String toString() {
        return "BackEventCompat(touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + ", frameTimeMillis=" + this.frameTimeMillis + ")";
    }
}

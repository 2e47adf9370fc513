/*
 * Static helpers that each wrap one platform call: build a four-argument BackEvent, set a
 * pending-intent background start mode on ActivityOptions, or set a display shape on a
 * WindowInsets.Builder.
 */
package androidx.activity;

import android.app.ActivityOptions;
import android.view.DisplayShape;
import android.view.WindowInsets;
import android.window.BackEvent;

public abstract class b {
    /**
     * Takes the swipe edge first but passes it fourth to the constructor; this form has no frame
     * time.
     */
    public static BackEvent h(int swipeEdge, float touchX, float touchY, float progress) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public static void i() {
    }

    public static void j(ActivityOptions activityOptions, int mode) {
        activityOptions.setPendingIntentBackgroundActivityStartMode(mode);
    }

    public static void k(WindowInsets.Builder builder, DisplayShape displayShape) {
        builder.setDisplayShape(displayShape);
    }
}

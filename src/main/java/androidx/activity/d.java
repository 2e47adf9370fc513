/*
 * Static wrappers for single platform calls: HourCycle ordinals, a CollectionItemInfo builder, a
 * cast to OnBackInvokedCallback, and back-callback registration.
 */
package androidx.activity;

import android.icu.text.DateFormat;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class d {
    /**
     * Each HourCycle helper returns the constant's ordinal, its position in the enum's declaration
     * order.
     */
    public static int s() {
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static int x() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static int A() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static int D() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }

    public static AccessibilityNodeInfo.CollectionItemInfo.Builder d() {
        return new AccessibilityNodeInfo.CollectionItemInfo.Builder();
    }

    /**
     * Unchecked cast; an argument that is not an OnBackInvokedCallback throws ClassCastException.
     */
    public static OnBackInvokedCallback i(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    /**
     * The y argument must itself implement OnBackInvokedCallback for this registration call to
     * compile.
     */
    public static void p(OnBackInvokedDispatcher onBackInvokedDispatcher, androidx.appcompat.app.y callback) {
        // Overlay priority: this callback is consulted before default-priority (0) callbacks.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}

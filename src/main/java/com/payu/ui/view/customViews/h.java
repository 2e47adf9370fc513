/*
 * Dismisses the given dialog only while it is showing.
 */
package com.payu.ui.view.customViews;

import android.app.Dialog;

/** Closes the checkout's dialogs. */
public final class h {
    public static void a(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Shows a bottom sheet of UPI apps and hands the chosen app to the listener set at construction.
 * The static e method closes the sheet and then forwards the pick.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Lists the UPI apps; a pick closes the sheet and goes to its listener. */
public class UPIAppsBottomSheetDialog extends BottomSheetDialog {
    public static final class UPIAdapter {
        public interface UPIAppSelectListener {
            /**
             * Gets the chosen app's package name, display name and app id, all as strings.
             */
            void onSelect(String packageName, String appName, String appId);
        }
    }

    private final UPIAdapter.UPIAppSelectListener listener;

    public UPIAppsBottomSheetDialog(Context context, UPIAdapter.UPIAppSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Dismisses first so the sheet is already closing when the listener runs. The three strings
     * reach the listener in the same order they arrive here.
     */
    public static void e(UPIAppsBottomSheetDialog dialog, String packageName, String appName, String appId) {
        dialog.dismiss();
        dialog.listener.onSelect(packageName, appName, appId);
    }
}

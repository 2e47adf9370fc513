/*
 * Shows a bottom sheet of net-banking apps and hands the chosen bank to the listener set at
 * construction. The static d method both closes the sheet and forwards the pick, so the listener
 * never has to dismiss it.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Lists the net-banking apps; a pick closes the sheet and goes to its listener. */
public class NBAppsBottomSheetDialog extends BottomSheetDialog {
    public static final class NBAdapter {
        public interface NBAppSelectListener {
            /**
             * Gets the picked row's position along with that bank's code and name.
             */
            void onSelect(int position, String bankCode, String bankName);
        }
    }

    private final NBAdapter.NBAppSelectListener listener;

    public NBAppsBottomSheetDialog(Context context, NBAdapter.NBAppSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The sheet is dismissed before the listener runs, so the listener can open another screen
     * without this sheet still showing. The position, code and name are passed through unchanged.
     */
    public static void d(NBAppsBottomSheetDialog dialog, int position, String bankCode, String bankName) {
        dialog.dismiss();
        dialog.listener.onSelect(position, bankCode, bankName);
    }
}

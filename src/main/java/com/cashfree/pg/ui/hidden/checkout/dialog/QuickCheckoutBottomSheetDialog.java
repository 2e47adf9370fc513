/*
 * Shows a bottom sheet of saved quick-checkout options and hands the chosen option's
 * PaymentInitiationData to the listener set at construction. The static d method both closes the
 * sheet and forwards the choice, so callers get one step for both.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;

import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Lists the saved quick-checkout options; a pick closes the sheet and goes to its listener. */
public class QuickCheckoutBottomSheetDialog extends BottomSheetDialog {
    public static final class QuickCheckoutAdapter {
        public interface QuickCheckoutItemListener {
            void onSelect(PaymentInitiationData paymentInitiationData);
        }
    }

    /**
     * Set once in the constructor and final, so every pick made while this sheet exists goes to
     * the same listener.
     */
    private final QuickCheckoutAdapter.QuickCheckoutItemListener listener;

    public QuickCheckoutBottomSheetDialog(Context context, QuickCheckoutAdapter.QuickCheckoutItemListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The sheet is dismissed first, and then the same PaymentInitiationData object is given to the
     * listener without being copied or changed.
     */
    public static void d(QuickCheckoutBottomSheetDialog dialog, PaymentInitiationData data) {
        dialog.dismiss();
        dialog.listener.onSelect(data);
    }
}

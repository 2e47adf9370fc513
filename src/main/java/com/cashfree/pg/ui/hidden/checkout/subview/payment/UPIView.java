package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/** The UPI section of the checkout: one row per installed UPI app; hidden when there is none. */
public class UPIView extends LinearLayout {
    public UPIView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public static void b(UPIView view, ArrayList apps) {
        view.removeAllViews();
        for (Object app : apps) {
            TextView row = new TextView(view.getContext());
            row.setText(String.valueOf(app));
            view.addView(row);
        }
        view.setVisibility(apps.isEmpty() ? View.GONE : View.VISIBLE);
    }
}

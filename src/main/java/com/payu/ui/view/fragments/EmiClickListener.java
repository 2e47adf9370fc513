/*
 * Serves as one click listener class for several EmiFragment controls. The code fixed at
 * construction picks which static EmiFragment handler receives the fragment and the clicked view.
 */
package com.payu.ui.view.fragments;

import android.view.View;

public final class EmiClickListener implements View.OnClickListener {

    public final int clickAction;

    public final EmiFragment fragment;

    public EmiClickListener(EmiFragment owner, int clickAction) {
        this.clickAction = clickAction;
        this.fragment = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 4 each pick one handler. Any other value, negative included, falls to
        // onCloseClick, so a mistyped code closes the screen rather than failing.
        switch (this.clickAction) {
            case 0:
                EmiFragment.onSelectBankClick(this.fragment, view);
                return;
            case 1:
                EmiFragment.onSelectTenureClick(this.fragment, view);
                return;
            case 2:
                EmiFragment.onCheckEligibilityClick(this.fragment, view);
                return;
            case 3:
                EmiFragment.onPayClick(this.fragment, view);
                return;
            case 4:
                EmiFragment.onBackClick(this.fragment, view);
                return;
            default:
                EmiFragment.onCloseClick(this.fragment, view);
                return;
        }
    }
}

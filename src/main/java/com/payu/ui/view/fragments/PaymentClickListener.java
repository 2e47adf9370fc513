/*
 * Gives CardDetailsFragment one click listener class for several controls, choosing the static
 * handler by the code fixed at construction.
 */
package com.payu.ui.view.fragments;

import android.view.View;

public final class PaymentClickListener implements View.OnClickListener {

    public final int clickAction;

    public final CardDetailsFragment fragment;

    public PaymentClickListener(CardDetailsFragment owner, int clickAction) {
        this.clickAction = clickAction;
        this.fragment = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 2 are explicit. Any other value reaches onCloseClick, so an unknown code
        // closes the screen instead of failing.
        switch (this.clickAction) {
            case 0:
                CardDetailsFragment.onMakePaymentClick(this.fragment, view);
                return;
            case 1:
                CardDetailsFragment.onAddCardClick(this.fragment, view);
                return;
            case 2:
                CardDetailsFragment.onBackClick(this.fragment, view);
                return;
            default:
                CardDetailsFragment.onCloseClick(this.fragment, view);
                return;
        }
    }
}

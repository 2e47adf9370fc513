/*
 * Routes a second set of CardDetailsFragment LiveData streams, separate from those in
 * PaymentDetailsObserver, through one Observer class by a fixed code.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

/**
 * Forwards LiveData updates to the CardDetailsFragment handler selected by {@link #action}.
 */
public final class PaymentStateObserver implements Observer {
    /**
     * Codes 0 to 7 are explicit, and any other int reaches onCvvMaxLengthChanged with an Integer
     * cast.
     */
    public final int action;
    public final CardDetailsFragment fragment;

    public PaymentStateObserver(CardDetailsFragment cardDetailsFragment, int action) {
        this.action = action;
        this.fragment = cardDetailsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Each value is cast before the handler runs, so a type mismatch throws ClassCastException
        // and a null passes through as null.
        switch (this.action) {
            case 0:
                CardDetailsFragment.onCvvVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 1:
                CardDetailsFragment.onCvvErrorVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 2:
                CardDetailsFragment.onErrorMessageChanged(this.fragment, (String) obj);
                return;
            case 3:
                CardDetailsFragment.onOfferVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 4:
                CardDetailsFragment.onOfferProgressChanged(this.fragment, (Boolean) obj);
                return;
            case 5:
                // No cast is made for code 5, so a value of any type, or null, reaches
                // onChangeNotified unchanged.
                CardDetailsFragment.onChangeNotified(this.fragment, obj);
                return;
            case 6:
                CardDetailsFragment.onSaveCardVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 7:
                CardDetailsFragment.onCardNameChanged(this.fragment, (String) obj);
                return;
            default:
                CardDetailsFragment.onCvvMaxLengthChanged(this.fragment, (Integer) obj);
                return;
        }
    }
}

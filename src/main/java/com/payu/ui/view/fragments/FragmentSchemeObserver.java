/*
 * Routes six LiveData streams of CardFragment through one Observer. The code set at construction
 * selects which static handler gets the cast value and the fragment.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.CardScheme;

/**
 * Forwards LiveData updates to the CardFragment handler selected by {@link #action}.
 */
public final class FragmentSchemeObserver implements Observer {
    public final int action;
    public final CardFragment fragment;

    public FragmentSchemeObserver(CardFragment cardFragment, int action) {
        this.action = action;
        this.fragment = cardFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Codes 0 to 4 are explicit, and any other code, negative included, goes to
        // onSchemeIconVisibilityChanged with a Boolean cast. Codes 0 to 3 expect a String and code
        // 4 a CardScheme, and a value of another type throws ClassCastException.
        switch (this.action) {
            case 0:
                CardFragment.onCardSchemeNameChanged(this.fragment, (String) obj);
                return;
            case 1:
                CardFragment.onCvvHintChanged(this.fragment, (String) obj);
                return;
            case 2:
                CardFragment.onExpiryHintChanged(this.fragment, (String) obj);
                return;
            case 3:
                CardFragment.onNameOnCardChanged(this.fragment, (String) obj);
                return;
            case 4:
                CardFragment.onCardSchemeChanged(this.fragment, (CardScheme) obj);
                return;
            default:
                CardFragment.onSchemeIconVisibilityChanged(this.fragment, (Boolean) obj);
                return;
        }
    }
}

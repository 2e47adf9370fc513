/*
 * Routes many CardDetailsFragment LiveData streams through one Observer class. Each instance
 * stores a code and the fragment. On each emission onChanged casts the value to the type the
 * code's handler expects, then calls that static CardDetailsFragment method with the fragment
 * first. PaymentStateObserver covers other CardDetailsFragment handlers with its own numbering, so
 * code 0 there is not code 0 here.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.ImageDetails;
import com.payu.base.models.PaymentOption;
import com.payu.ui.viewmodel.Event;

/**
 * Forwards LiveData updates to the CardDetailsFragment handler selected by {@link #action}.
 */
public final class PaymentDetailsObserver implements Observer {
    /**
     * Codes 0 to 28 map to named handlers, and any other int, negative included, reaches
     * onPayButtonLoadingChanged.
     */
    public final int action;
    public final CardDetailsFragment fragment;

    /**
     * Observe each code on a LiveData of the matching type. A mismatch is found only at the first
     * emission, as ClassCastException at the cast.
     */
    public PaymentDetailsObserver(CardDetailsFragment cardDetailsFragment, int action) {
        this.action = action;
        this.fragment = cardDetailsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // A null emission passes its cast and reaches the handler as null.
        switch (this.action) {
            case 0:
                CardDetailsFragment.onEmiVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 1:
                CardDetailsFragment.onSiVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 2:
                CardDetailsFragment.onBankOfferVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 3:
                // Code 3 takes the tax amount as a String, not a number, and so does the fee under
                // code 20.
                CardDetailsFragment.onTaxAmountChanged(this.fragment, (String) obj);
                return;
            case 4:
                CardDetailsFragment.onExpiryChanged(this.fragment, (String) obj);
                return;
            case 5:
                CardDetailsFragment.onBankIconChanged(this.fragment, (Integer) obj);
                return;
            case 6:
                CardDetailsFragment.onCardImageVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 7:
                // Here onCvvErrorChanged takes a String, whereas the CardFragment handler of the
                // same name takes a Boolean under FragmentEmiObserver code 6.
                CardDetailsFragment.onCvvErrorChanged(this.fragment, (String) obj);
                return;
            case 8:
                CardDetailsFragment.onTextColorChanged(this.fragment, (Integer) obj);
                return;
            case 9:
                CardDetailsFragment.onOfferTitleChanged(this.fragment, (String) obj);
                return;
            case 10:
                CardDetailsFragment.onLoginTimerVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 11:
                CardDetailsFragment.onConvenienceFeeVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 12:
                CardDetailsFragment.onBackgroundChanged(this.fragment, (Integer) obj);
                return;
            case 13:
                CardDetailsFragment.onTaxVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 14:
                CardDetailsFragment.onPayButtonTextChanged(this.fragment, (String) obj);
                return;
            case 15:
                CardDetailsFragment.onKeyboardStateChanged(this.fragment, (Boolean) obj);
                return;
            case 16:
                CardDetailsFragment.onAddCardVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 17:
                // Codes 17 and 18 pass the Event wrapper itself, and code 19 passes a raw Pair
                // whose parts are not type-checked.
                CardDetailsFragment.onNavigationEvent(this.fragment, (Event) obj);
                return;
            case 18:
                CardDetailsFragment.onOfferEvent(this.fragment, (Event) obj);
                return;
            case 19:
                CardDetailsFragment.onSelectionResult(this.fragment, (kotlin.Pair) obj);
                return;
            case 20:
                CardDetailsFragment.onConvenienceFeeChanged(this.fragment, (String) obj);
                return;
            case 21:
                CardDetailsFragment.onErrorVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 22:
                CardDetailsFragment.onPaymentOptionChanged(this.fragment, (PaymentOption) obj);
                return;
            case 23:
                CardDetailsFragment.onBottomSheetDismissed(this.fragment, (Boolean) obj);
                return;
            case 24:
                CardDetailsFragment.onCardNumberChanged(this.fragment, (String) obj);
                return;
            case 25:
                CardDetailsFragment.onProgressVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 26:
                // Code 26 carries ImageDetails, while codes 5 and 27 carry Integer values for
                // icons.
                CardDetailsFragment.onCardImageLoaded(this.fragment, (ImageDetails) obj);
                return;
            case 27:
                CardDetailsFragment.onCardIconChanged(this.fragment, (Integer) obj);
                return;
            case 28:
                CardDetailsFragment.onPayButtonEnabledChanged(this.fragment, (Boolean) obj);
                return;
            // This Boolean cast also runs for any code not listed, so an unexpected code on a
            // non-Boolean stream throws here.
            default:
                CardDetailsFragment.onPayButtonLoadingChanged(this.fragment, (Boolean) obj);
                return;
        }
    }
}

/*
 * Routes a further set of CardFragment LiveData streams through one Observer class, alongside
 * FragmentEmiObserver and FragmentSchemeObserver. Each instance pairs a fixed code with the
 * fragment. onChanged casts the emitted value to the code's type, then calls the matching static
 * CardFragment method with the fragment first. The instance holds no other state.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.CardType;
import com.payu.ui.model.models.ToolTipModel;
import com.payu.ui.viewmodel.Event;

/**
 * Forwards LiveData updates to the CardFragment handler selected by {@link #action}.
 */
public final class FragmentSwitchObserver implements Observer {
    /**
     * Codes 0 to 28 each select one handler, and any other int, including a negative one, reaches
     * onCvvAnimationFinished.
     */
    public final int action;
    public final CardFragment fragment;

    /**
     * The code must agree with the value type of the observed LiveData. For example, code 6
     * expects an Integer, and a String emitted under it throws ClassCastException when onChanged
     * runs.
     */
    public FragmentSwitchObserver(CardFragment cardFragment, int action) {
        this.action = action;
        this.fragment = cardFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Casting null succeeds, so null emissions reach the handler as null.
        switch (this.action) {
            case 0:
                CardFragment.onPayButtonLoadingChanged(this.fragment, (Boolean) obj);
                return;
            case 1:
                CardFragment.onCardNumberErrorChanged(this.fragment, (Boolean) obj);
                return;
            case 2:
                CardFragment.onExpiryErrorChanged(this.fragment, (Boolean) obj);
                return;
            case 3:
                CardFragment.onCheckBoxVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 4:
                CardFragment.onCardDetailsVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 5:
                CardFragment.onOfferProgressChanged(this.fragment, (Boolean) obj);
                return;
            case 6:
                CardFragment.onPrimaryCardIconChanged(this.fragment, (Integer) obj);
                return;
            case 7:
                CardFragment.onPayButtonStateChanged(this.fragment, (Boolean) obj);
                return;
            case 8:
                // Codes 8 and 10 both take a ToolTipModel but go to separate handlers. Swapping
                // the two codes would still pass the cast and call the other handler without any
                // error.
                CardFragment.onCvvToolTipChanged(this.fragment, (ToolTipModel) obj);
                return;
            case 9:
                CardFragment.onAmountChanged(this.fragment, (Double) obj);
                return;
            case 10:
                CardFragment.onExpiryToolTipChanged(this.fragment, (ToolTipModel) obj);
                return;
            case 11:
                CardFragment.onCardNumberTextChanged(this.fragment, (String) obj);
                return;
            case 12:
                CardFragment.onCardNumberMaxLengthChanged(this.fragment, (Integer) obj);
                return;
            case 13:
                CardFragment.onLoginTimerVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 14:
                CardFragment.onCardNumberErrorTextChanged(this.fragment, (String) obj);
                return;
            case 15:
                CardFragment.onCardNumberHintChanged(this.fragment, (String) obj);
                return;
            case 16:
                CardFragment.onStoreCardChanged(this.fragment, (Boolean) obj);
                return;
            case 17:
                CardFragment.onBankDetailsVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 18:
                CardFragment.onVasMessageChanged(this.fragment, (String) obj);
                return;
            case 19:
                // Code 19 casts to a raw kotlin.Pair, so the types of its two parts are not
                // checked here.
                CardFragment.onSelectionResult(this.fragment, (kotlin.Pair) obj);
                return;
            case 20:
                CardFragment.onVasDataLoaded(this.fragment, (Boolean) obj);
                return;
            case 21:
                CardFragment.onLoginTimerFinished(this.fragment, (Boolean) obj);
                return;
            case 22:
                CardFragment.onToastMessageChanged(this.fragment, (String) obj);
                return;
            case 23:
                CardFragment.onCardTypeChanged(this.fragment, (CardType) obj);
                return;
            case 24:
                CardFragment.onPayButtonProgressChanged(this.fragment, (Boolean) obj);
                return;
            case 25:
                CardFragment.onCardCancelled(this.fragment, (Boolean) obj);
                return;
            case 26:
                CardFragment.onVasFetchFailed(this.fragment, (Boolean) obj);
                return;
            case 27:
                // Code 27 hands the Event wrapper itself to the handler.
                CardFragment.onOfferEvent(this.fragment, (Event) obj);
                return;
            case 28:
                CardFragment.onOfferWarningChanged(this.fragment, (Boolean) obj);
                return;
            // As the default, this Boolean cast also runs for unlisted codes, and a non-Boolean
            // value there throws instead of being dropped.
            default:
                CardFragment.onCvvAnimationFinished(this.fragment, (Boolean) obj);
                return;
        }
    }
}

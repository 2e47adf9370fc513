/*
 * Lets CardFragment route many LiveData streams through one Observer class. An instance holds a
 * code and the fragment. Each emission is cast to the type the code's handler accepts and passed,
 * with the fragment, to a static CardFragment method. FragmentSchemeObserver and
 * FragmentSwitchObserver do the same for other CardFragment handlers, and codes are local to each
 * class: code 0 here reaches onCvvMaxLengthChanged, while code 0 in FragmentSwitchObserver reaches
 * onPayButtonLoadingChanged.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.BinBaseDetails;
import com.payu.base.models.EMIOption;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.calculateEmi.CalculateEmiRequest;
import com.payu.ui.viewmodel.Event;

import java.util.ArrayList;

/**
 * Forwards LiveData updates to the CardFragment handler selected by {@link #action}.
 */
public final class FragmentEmiObserver implements Observer {
    /**
     * Codes 0 to 28 select named handlers, and every other int falls to onBankNameChanged.
     */
    public final int action;
    public final CardFragment fragment;

    /**
     * Pair each code with a LiveData of the matching type. A mismatch surfaces as
     * ClassCastException on the first emission, not when observing starts.
     */
    public FragmentEmiObserver(CardFragment cardFragment, int action) {
        this.action = action;
        this.fragment = cardFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Handlers get the value exactly as emitted, and a null passes the cast and reaches the
        // handler as null.
        switch (this.action) {
            case 0:
                // Integer, Double and Boolean values arrive boxed, because LiveData holds objects.
                CardFragment.onCvvMaxLengthChanged(this.fragment, (Integer) obj);
                return;
            case 1:
                CardFragment.onCvvVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 2:
                CardFragment.onExpiryVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 3:
                CardFragment.onNameOnCardVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 4:
                CardFragment.onSaveCardVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 5:
                CardFragment.onSaveCardCheckedChanged(this.fragment, (Boolean) obj);
                return;
            case 6:
                CardFragment.onCvvErrorChanged(this.fragment, (Boolean) obj);
                return;
            case 7:
                CardFragment.onNameErrorChanged(this.fragment, (Boolean) obj);
                return;
            case 8:
                CardFragment.onEmiVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 9:
                // Codes 9, 10 and 24 pass the Event object itself to three different handlers.
                CardFragment.onErrorEvent(this.fragment, (Event) obj);
                return;
            case 10:
                CardFragment.onEmiEvent(this.fragment, (Event) obj);
                return;
            case 11:
                // The raw ArrayList cast here and the raw Pair cast under code 12 check only the
                // container class, not the element types.
                CardFragment.onEmiTenuresChanged(this.fragment, (ArrayList) obj);
                return;
            case 12:
                CardFragment.onValidationResult(this.fragment, (kotlin.Pair) obj);
                return;
            case 13:
                CardFragment.onEmiTenureVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 14:
                CardFragment.onSiVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 15:
                CardFragment.onOfferVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 16:
                CardFragment.onCalculateEmiRequest(this.fragment, (CalculateEmiRequest) obj);
                return;
            case 17:
                CardFragment.onConsentVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 18:
                CardFragment.onCvvErrorTextChanged(this.fragment, (String) obj);
                return;
            case 19:
                CardFragment.onExpiryErrorTextChanged(this.fragment, (String) obj);
                return;
            case 20:
                CardFragment.onNameErrorTextChanged(this.fragment, (String) obj);
                return;
            case 21:
                CardFragment.onSoftKeyboardStateChanged(this.fragment, (Boolean) obj);
                return;
            case 22:
                CardFragment.onEmiErrorMessageChanged(this.fragment, (String) obj);
                return;
            case 23:
                CardFragment.onEmiAmountChanged(this.fragment, (Double) obj);
                return;
            case 24:
                CardFragment.onNavigationEvent(this.fragment, (Event) obj);
                return;
            case 25:
                CardFragment.onEmiOptionChanged(this.fragment, (EMIOption) obj);
                return;
            case 26:
                CardFragment.onPaymentOptionChanged(this.fragment, (PaymentOption) obj);
                return;
            case 27:
                // Codes 16, 25, 26 and 27 carry model objects from com.payu.base.models, and
                // passing a different model type throws at the cast.
                CardFragment.onBinDetailsChanged(this.fragment, (BinBaseDetails) obj);
                return;
            case 28:
                CardFragment.onBinDetailsLoadingChanged(this.fragment, (Boolean) obj);
                return;
            // Any unlisted code lands here and is cast to String, so a stray code on a Boolean
            // stream throws rather than being ignored.
            default:
                CardFragment.onBankNameChanged(this.fragment, (String) obj);
                return;
        }
    }
}

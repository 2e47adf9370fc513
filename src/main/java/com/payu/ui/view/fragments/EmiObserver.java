/*
 * Lets EmiFragment attach a single Observer class to many LiveData sources. Each instance keeps a
 * fixed code and its fragment. On every emission onChanged casts the value to the type that code's
 * handler takes, then calls that static EmiFragment method with the fragment as first argument.
 * The instance keeps no state beyond its two final fields.
 */
package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.EMIOption;
import com.payu.base.models.ImageDetails;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.calculateEmi.CalculateEmiRequest;
import com.payu.ui.viewmodel.Event;

import java.util.ArrayList;

/**
 * Forwards LiveData updates to the EmiFragment handler selected by {@link #action}.
 */
public final class EmiObserver implements Observer {
    /**
     * Fixed at construction. Codes 0 to 27 each select one handler, and any other value, including
     * a negative one, reaches onErrorMessageChanged.
     */
    public final int action;
    public final EmiFragment fragment;

    /**
     * The caller must observe a LiveData whose values match the cast for the code. For example,
     * code 6 needs Double values, and a Boolean arriving under code 6 throws ClassCastException at
     * the cast, before any handler runs.
     */
    public EmiObserver(EmiFragment emiFragment, int action) {
        this.action = action;
        this.fragment = emiFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                // A null value passes any cast unchanged, so handlers receive null when the
                // LiveData holds null.
                EmiFragment.onTitleChanged(this.fragment, (String) obj);
                return;
            case 1:
                EmiFragment.onSubtitleChanged(this.fragment, (String) obj);
                return;
            case 2:
                EmiFragment.onTenureListVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 3:
                EmiFragment.onBankListVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 4:
                // Codes 4 and 13 receive the Event wrapper itself, not its content.
                EmiFragment.onNavigationEvent(this.fragment, (Event) obj);
                return;
            case 5:
                EmiFragment.onEmiOptionSelected(this.fragment, (EMIOption) obj);
                return;
            case 6:
                EmiFragment.onAmountChanged(this.fragment, (Double) obj);
                return;
            case 7:
                EmiFragment.onCalculateEmiRequest(this.fragment, (CalculateEmiRequest) obj);
                return;
            case 8:
                EmiFragment.onEligibilityCheckChanged(this.fragment, (Boolean) obj);
                return;
            case 9:
                EmiFragment.onProgressVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 10:
                EmiFragment.onErrorVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 11:
                EmiFragment.onInterestVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 12:
                EmiFragment.onConvenienceFeeVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 13:
                EmiFragment.onOfferEvent(this.fragment, (Event) obj);
                return;
            case 14:
                // The Pair here and the ArrayList under code 23 are cast as raw types, so their
                // contents are not type-checked at this point and a wrong element type is not
                // caught here.
                EmiFragment.onSelectionResult(this.fragment, (kotlin.Pair) obj);
                return;
            case 15:
                EmiFragment.onLoginTimerVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 16:
                EmiFragment.onSoftKeyboardStateChanged(this.fragment, (Boolean) obj);
                return;
            case 17:
                EmiFragment.onNoCostEmiVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 18:
                EmiFragment.onPaymentOptionChanged(this.fragment, (PaymentOption) obj);
                return;
            case 19:
                EmiFragment.onBottomSheetDismissed(this.fragment, (Boolean) obj);
                return;
            case 20:
                EmiFragment.onPayButtonEnabledChanged(this.fragment, (Boolean) obj);
                return;
            case 21:
                EmiFragment.onBankImageLoaded(this.fragment, (ImageDetails) obj);
                return;
            case 22:
                EmiFragment.onBankNameChanged(this.fragment, (String) obj);
                return;
            case 23:
                EmiFragment.onTenuresChanged(this.fragment, (ArrayList) obj);
                return;
            case 24:
                EmiFragment.onSelectedTenurePositionChanged(this.fragment, (Integer) obj);
                return;
            case 25:
                EmiFragment.onPayButtonLoadingChanged(this.fragment, (Boolean) obj);
                return;
            case 26:
                EmiFragment.onOfferVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 27:
                EmiFragment.onOfferProgressChanged(this.fragment, (Boolean) obj);
                return;
            // As the default, this String cast also runs for any unlisted code. An unexpected code
            // paired with a non-String LiveData therefore fails here with ClassCastException
            // instead of being ignored.
            default:
                EmiFragment.onErrorMessageChanged(this.fragment, (String) obj);
                return;
        }
    }
}

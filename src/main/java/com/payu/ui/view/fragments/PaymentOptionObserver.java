package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.PaymentOption;
import com.payu.ui.viewmodel.Event;

import java.util.ArrayList;

/**
 * Forwards LiveData updates to the NetBankingFragment handler selected by {@link #action}.
 */
public final class PaymentOptionObserver implements Observer {
    /**
     * Handler code, fixed at construction. 0 to 28 select named handlers, and all other values
     * reach the offer visibility handler.
     */
    public final int action;
    /**
     * Fragment passed to every static handler regardless of code.
     */
    public final NetBankingFragment fragment;

    /**
     * The caller must bind each code to LiveData of the matching type. For example, code 16
     * expects an Integer position and codes 22 to 24 expect ArrayLists.
     */
    public PaymentOptionObserver(NetBankingFragment netBankingFragment, int i) {
        this.action = i;
        this.fragment = netBankingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // A value of another type throws ClassCastException at the cast. Null passes and is handed
        // on as null.
        switch (this.action) {
            case 0:
                NetBankingFragment.onTitleChanged(this.fragment, (String) obj);
                return;
            case 1:
                NetBankingFragment.onEmptyViewVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 2:
                // Navigation, error, offer, payment and toast updates come wrapped in Event (codes
                // 2, 3, 8, 15 and 17).
                NetBankingFragment.onNavigationEvent(this.fragment, (Event) obj);
                return;
            case 3:
                NetBankingFragment.onErrorEvent(this.fragment, (Event) obj);
                return;
            case 4:
                NetBankingFragment.onErrorVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 5:
                NetBankingFragment.onSearchTextChanged(this.fragment, (String) obj);
                return;
            case 6:
                NetBankingFragment.onSelectionResult(this.fragment, (kotlin.j) obj);
                return;
            case 7:
                NetBankingFragment.onLoginTimerVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 8:
                NetBankingFragment.onOfferEvent(this.fragment, (Event) obj);
                return;
            case 9:
                NetBankingFragment.onPopularBanksVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 10:
                NetBankingFragment.onAllBanksVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 11:
                NetBankingFragment.onSoftKeyboardStateChanged(this.fragment, (Boolean) obj);
                return;
            case 12:
                // Codes 12 and 13 both carry a PaymentOption but go to different handlers, so
                // swapping them changes behaviour without any error.
                NetBankingFragment.onSelectedPaymentOptionChanged(this.fragment, (PaymentOption) obj);
                return;
            case 13:
                NetBankingFragment.onPaymentOptionUpdated(this.fragment, (PaymentOption) obj);
                return;
            case 14:
                NetBankingFragment.onSelectedBankVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 15:
                NetBankingFragment.onPaymentEvent(this.fragment, (Event) obj);
                return;
            case 16:
                NetBankingFragment.onSelectedPositionChanged(this.fragment, (Integer) obj);
                return;
            case 17:
                NetBankingFragment.onToastEvent(this.fragment, (Event) obj);
                return;
            case 18:
                NetBankingFragment.onBottomSheetDismissed(this.fragment, (Boolean) obj);
                return;
            case 19:
                NetBankingFragment.onProgressVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 20:
                NetBankingFragment.onBankListVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 21:
                NetBankingFragment.onSearchVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            case 22:
                // These are raw list casts. Item types are checked only where the handler reads
                // the items.
                NetBankingFragment.onBanksListChanged(this.fragment, (ArrayList) obj);
                return;
            case 23:
                NetBankingFragment.onPopularBanksChanged(this.fragment, (ArrayList) obj);
                return;
            case 24:
                NetBankingFragment.onFilteredBanksChanged(this.fragment, (ArrayList) obj);
                return;
            case 25:
                NetBankingFragment.onOfferProgressChanged(this.fragment, (Boolean) obj);
                return;
            case 26:
                NetBankingFragment.onPayButtonEnabledChanged(this.fragment, (Boolean) obj);
                return;
            case 27:
                NetBankingFragment.onPayButtonLoadingChanged(this.fragment, (Boolean) obj);
                return;
            case 28:
                NetBankingFragment.onErrorMessageChanged(this.fragment, (String) obj);
                return;
            default:
                // Default branch: code 29 and any unlisted code, including negatives, end here.
                NetBankingFragment.onOfferVisibilityChanged(this.fragment, (Boolean) obj);
                return;
        }
    }
}

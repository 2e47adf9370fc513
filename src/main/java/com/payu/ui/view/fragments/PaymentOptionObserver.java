/*
 * Routes NetBankingFragment LiveData streams through one Observer class. The code set at
 * construction selects a static NetBankingFragment method. onChanged casts each emitted value to
 * that method's parameter type and passes it along with the fragment. The instance keeps only the
 * code and the fragment, so its behaviour depends only on the code.
 */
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
     * Codes 0 to 28 each select one handler, and any other int, including a negative one, goes to
     * toggleOfferInUpiCollect.
     */
    public final int action;
    /**
     * Held for the observer's lifetime, so every handler call receives this same fragment
     * instance.
     */
    public final NetBankingFragment fragment;

    /**
     * The caller must bind each code to LiveData of the matching type. For example, code 16
     * expects the offer list and codes 22 to 24 expect the all-banks text, icon and summary.
     */
    public PaymentOptionObserver(NetBankingFragment netBankingFragment, int action) {
        this.action = action;
        this.fragment = netBankingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The cast happens before the call, so a value of the wrong type throws ClassCastException
        // here and the handler does not run. A null passes any cast and arrives as null.
        switch (this.action) {
            case 0:
                // Code 0 delivers a String, not a number, to the timer handler.
                NetBankingFragment.updateLoginTimer(this.fragment, (String) obj);
                return;
            case 1:
                NetBankingFragment.toggleOfferSection(this.fragment, (Boolean) obj);
                return;
            case 2:
                // Offer change, offer validated, loader, offer filter and validate-offer updates come
                // wrapped in Event (codes 2, 3, 7, 15 and 17); code 8 pairs an Event with a message.
                NetBankingFragment.onOfferChangeRequested(this.fragment, (Event) obj);
                return;
            case 3:
                NetBankingFragment.onOfferValidated(this.fragment, (Event) obj);
                return;
            case 4:
                // Most codes, like 4 here, carry a Boolean. Swapping two Boolean codes passes
                // every cast and silently calls the other handler.
                NetBankingFragment.resetBankSelection(this.fragment, (Boolean) obj);
                return;
            case 5:
                // Codes 5, 16 and 20 are raw list casts. Item types are checked only where the
                // handler reads the items.
                NetBankingFragment.setBankList(this.fragment, (ArrayList) obj);
                return;
            case 6:
                NetBankingFragment.toggleProgressDialog(this.fragment, (Boolean) obj);
                return;
            case 7:
                NetBankingFragment.toggleProgressFromEvent(this.fragment, (Event) obj);
                return;
            case 8:
                // The raw Pair cast checks only that the value is a kotlin.Pair, not the types of
                // its first and second parts.
                NetBankingFragment.showOfferError(this.fragment, (kotlin.Pair) obj);
                return;
            case 9:
                NetBankingFragment.showTpvAccountInfo(this.fragment, (Boolean) obj);
                return;
            case 10:
                NetBankingFragment.handlePaymentTypeUpdate(this.fragment, (Boolean) obj);
                return;
            case 11:
                NetBankingFragment.onLoginSectionUpdate(this.fragment, (Boolean) obj);
                return;
            case 12:
                // Code 12 carries the option whose row shows an error.
                NetBankingFragment.setErrorOnBankItem(this.fragment, (PaymentOption) obj);
                return;
            case 13:
                NetBankingFragment.refreshEmiOptions(this.fragment, (Boolean) obj);
                return;
            case 14:
                NetBankingFragment.refreshPaymentOptionSelection(this.fragment, (Boolean) obj);
                return;
            case 15:
                NetBankingFragment.onOfferFilterEvent(this.fragment, (Event) obj);
                return;
            case 16:
                NetBankingFragment.setOfferList(this.fragment, (ArrayList) obj);
                return;
            case 17:
                NetBankingFragment.validateOfferTransaction(this.fragment, (Event) obj);
                return;
            case 18:
                NetBankingFragment.showUpiCollectView(this.fragment, (Boolean) obj);
                return;
            case 19:
                NetBankingFragment.setShowTezOmniView(this.fragment, (Boolean) obj);
                return;
            case 20:
                NetBankingFragment.setSkuOfferList(this.fragment, (ArrayList) obj);
                return;
            case 21:
                NetBankingFragment.updateTopBanksVisibility(this.fragment, (Boolean) obj);
                return;
            case 22:
                NetBankingFragment.setAllBanksText(this.fragment, (String) obj);
                return;
            case 23:
                // Code 23 expects an Integer. A String sent under it, such as the text meant for
                // code 22, throws ClassCastException.
                NetBankingFragment.setAllBanksIcon(this.fragment, (Integer) obj);
                return;
            case 24:
                NetBankingFragment.addSummarySection(this.fragment, (String) obj);
                return;
            case 25:
                NetBankingFragment.onRemoveOffersRequested(this.fragment, (Boolean) obj);
                return;
            case 26:
                NetBankingFragment.setHideSearchView(this.fragment, (Boolean) obj);
                return;
            case 27:
                NetBankingFragment.toggleSearchSection(this.fragment, (Boolean) obj);
                return;
            case 28:
                NetBankingFragment.showOtmMessage(this.fragment, (Boolean) obj);
                return;
            // The default also receives unlisted codes, cast to Boolean, so an unexpected code on
            // a list or String stream throws here rather than being ignored.
            default:
                NetBankingFragment.toggleOfferInUpiCollect(this.fragment, (Boolean) obj);
                return;
        }
    }
}

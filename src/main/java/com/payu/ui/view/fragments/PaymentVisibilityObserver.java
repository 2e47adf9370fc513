package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

import com.payu.base.models.PaymentOption;

/**
 * Routes updates by code. 0 (the option whose fee is shown) goes to the fee amount handler, and
 * every other value (the MCP flag) to the choose-currency section handler.
 */
public final class PaymentVisibilityObserver implements Observer {
    public final int action;
    public final NetBankingFragment fragment;

    public PaymentVisibilityObserver(NetBankingFragment netBankingFragment, int action) {
        this.action = action;
        this.fragment = netBankingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                NetBankingFragment.updateSelectedOptionAmount(this.fragment, (PaymentOption) obj);
                return;
            default:
                NetBankingFragment.toggleAddNewCard(this.fragment, (Boolean) obj);
                return;
        }
    }
}

package com.payu.ui.view.fragments;

import androidx.lifecycle.Observer;

/**
 * Routes Boolean updates by code. 0 goes to the convenience fee visibility handler, and every
 * other value to the convenience fee loading handler.
 */
public final class PaymentVisibilityObserver implements Observer {
    public final int action;
    public final NetBankingFragment fragment;

    public PaymentVisibilityObserver(NetBankingFragment netBankingFragment, int i) {
        this.action = i;
        this.fragment = netBankingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                NetBankingFragment.onConvenienceFeeVisibilityChanged(this.fragment, (Boolean) obj);
                return;
            default:
                NetBankingFragment.onConvenienceFeeLoadingChanged(this.fragment, (Boolean) obj);
                return;
        }
    }
}

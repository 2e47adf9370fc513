/*
 * Pushes a card height into the fragment's CardHeightViewModel after each layout pass of the view
 * tree, then calls onCardHeightMeasured. The savedCardsOnly flag chooses which cached height in
 * ViewUtils is tried first. If that cache is not positive, the height is measured from
 * savedCardsView. The listener reads and writes SavedCardFragment fields directly, so it shares
 * that state with the fragment.
 */
package com.payu.ui.view.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

import com.payu.ui.model.utils.ViewUtils;
import com.payu.ui.viewmodel.CardHeightViewModel;

public final class CardHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SavedCardFragment fragment;

    public CardHeightLayoutListener(SavedCardFragment owner) {
        this.fragment = owner;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // A fragment with no context gets no height update and no onCardHeightMeasured call for
        // this pass.
        if (this.fragment.getContext() != null) {
            SavedCardFragment savedCardFragment = this.fragment;
            // Stores this listener on the fragment on every pass, before any height is set.
            savedCardFragment.globalLayoutListener = this;
            // A cached height wins; otherwise the saved cards view is measured.
            if (savedCardFragment.savedCardsOnly) {
                if (ViewUtils.INSTANCE.getSavedCardHeight() > 0) {
                    CardHeightViewModel cardHeightViewModel = savedCardFragment.cardHeightViewModel;
                    if (cardHeightViewModel != null) {
                        cardHeightViewModel.setCardHeight(ViewUtils.INSTANCE.getSavedCardHeight());
                    }
                } else {
                    CardHeightViewModel cardHeightViewModel = savedCardFragment.cardHeightViewModel;
                    if (cardHeightViewModel != null) {
                        View view = savedCardFragment.savedCardsView;
                        int measuredHeight;
                        if (view != null) {
                            measuredHeight = view.getMeasuredHeight();
                        } else {
                            // A missing view yields height 0, and that 0 is still sent to the view
                            // model.
                            measuredHeight = 0;
                        }
                        cardHeightViewModel.setCardHeight(measuredHeight);
                    }
                }
            } else if (ViewUtils.INSTANCE.getSavedCardHeightWithAddCard() > 0) {
                CardHeightViewModel cardHeightViewModel = savedCardFragment.cardHeightViewModel;
                if (cardHeightViewModel != null) {
                    cardHeightViewModel.setCardHeight(ViewUtils.INSTANCE.getSavedCardHeightWithAddCard());
                }
            } else {
                // Outside savedCardsOnly the measurement is kept: it is read only while
                // measuredCardHeight is 0. For example, a first pass that measures 480 sends 480,
                // and a later pass where the view measures 520 still sends 480. A measurement of 0
                // leaves the field at 0, so the next pass measures again.
                if (savedCardFragment.measuredCardHeight == 0) {
                    View view = savedCardFragment.savedCardsView;
                    savedCardFragment.measuredCardHeight = view != null ? view.getMeasuredHeight() : 0;
                }
                CardHeightViewModel cardHeightViewModel = savedCardFragment.cardHeightViewModel;
                if (cardHeightViewModel != null) {
                    cardHeightViewModel.setCardHeight(savedCardFragment.measuredCardHeight);
                }
            }
            // Runs after whichever branch was taken, even when cardHeightViewModel is null and no
            // height was set.
            this.fragment.onCardHeightMeasured();
        }
    }
}

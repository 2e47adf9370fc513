/*
 * Shares one touch listener class between CardFragment and EmiFragment. Code 0 calls
 * CardFragment.onCardTouch, and any other code calls EmiFragment.onEmiTouch.
 */
package com.payu.ui.view.fragments;

import android.view.MotionEvent;
import android.view.View;

public final class SwitchTouchListener implements View.OnTouchListener {
    public final int action;

    public SwitchTouchListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.action) {
            case 0:
                return CardFragment.onCardTouch(view, motionEvent);
            default:
                return EmiFragment.onEmiTouch(view, motionEvent);
        }
    }
}

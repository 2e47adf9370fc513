package com.payu.ui.model.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A tooltip shown over a view. */
public final class ViewToolTip {
    public static final class Companion {
        /** The tooltip's own view. */
        public static class TooltipView extends FrameLayout {
            public TooltipView(Context context) {
                super(context);
            }

            /** Posted when the tooltip's time is up: it leaves the screen. */
            public static void a(TooltipView view) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }
}

/*
 * Offers helpers for Android views: switching the window's secure flag, greying out and disabling
 * views, and tinting backgrounds or text. A non-empty hex code that ColorCodeValidator accepts
 * takes precedence, and a color resource id is the fallback. The methods share no state, and the
 * private constructor leaves INSTANCE as the only object for the instance methods.
 */
package com.payu.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class CommonUIViewUtils {
    public static final CommonUIViewUtils INSTANCE = new CommonUIViewUtils();

    private CommonUIViewUtils() {}

    /**
     * When set, FLAG_SECURE makes the system treat the window's content as secure, so it is kept
     * out of screenshots and non-secure displays; false removes the flag again.
     */
    public static final void updateLayoutSecurity(Activity activity, boolean enabled) {
        if (enabled) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Fades the view to half opacity and stops it taking input; a null view is ignored.
     */
    public final void disableView(View view) {
        if (view != null) {
            view.setAlpha(0.5f);
        }
        if (view == null) {
            return;
        }
        view.setEnabled(false);
    }

    public final void enableView(View view) {
        if (view != null) {
            view.setAlpha(1.0f);
        }
        if (view == null) {
            return;
        }
        view.setEnabled(true);
    }

    /**
     * Tints a mutated wrapper of the existing background so other views sharing that drawable keep
     * their color; when the view or its background is null, nothing changes.
     */
    public final void updateBackgroundColor(Context context, View view, String colorCode, int colorId) {
        if (colorCode != null && colorCode.length() != 0 && ColorCodeValidator.INSTANCE.isValidColorCode(colorCode) && view != null && view.getBackground() != null) {
            Drawable wrapped = DrawableCompat.wrap(view.getBackground());
            wrapped.mutate();
            DrawableCompat.setTint(wrapped, Color.parseColor(colorCode));
            return;
        }
        Drawable background = view != null ? view.getBackground() : null;
        if (background == null) {
            return;
        }
        Drawable wrappedDrawable = DrawableCompat.wrap(background);
        wrappedDrawable.mutate();
        DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(colorId));
    }

    /**
     * Follows the same precedence: an empty or rejected code uses the resource color, and a null
     * textView does nothing.
     */
    public final void updateTextColor(Context context, TextView textView, String colorCode, int colorId) {
        if (colorCode != null && colorCode.length() != 0 && ColorCodeValidator.INSTANCE.isValidColorCode(colorCode)) {
            if (textView != null) {
                textView.setTextColor(Color.parseColor(colorCode));
            }
        } else if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(context, colorId));
        }
    }
}

package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * A {@link LifecycleOwner} that provides an {@link OnBackPressedDispatcher}.
 */
public interface OnBackPressedDispatcherOwner extends LifecycleOwner {

    /**
     * Returns the OnBackPressedDispatcher of this owner.
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}

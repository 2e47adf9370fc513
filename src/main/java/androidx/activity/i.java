/*
 * Lifecycle observer for three kinds of activity or saved-state upkeep, each reacting to one or
 * two events and ignoring the rest. Unlike f and h, the constructor takes the target first and the
 * kind second.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class i implements LifecycleEventObserver {
    /**
     * Chooses the branch in onStateChanged; any value other than 0 or 1 treats b as a
     * SavedStateRegistry.
     */
    public final int a;
    public final Object b;

    public i(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (a) {
            // On ON_STOP, input events still queued for the decor view are cancelled.
            // peekDecorView returns null instead of creating a decor when none exists yet, so a
            // window with no content is left alone; a null window is skipped as well.
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) b;
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = componentActivity.getWindow();
                    if (window != null) {
                        View peekDecorView = window.peekDecorView();
                        if (peekDecorView != null) {
                            peekDecorView.cancelPendingInputEvents();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // On ON_DESTROY the available context goes; the view models go unless the activity is recreated.
                ComponentActivity destroyed = (ComponentActivity) b;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed.mContextAwareHelper.clearAvailableContext();
                    if (!destroyed.isChangingConfigurations()) {
                        destroyed.getViewModelStore().clear();
                    }
                }
                return;
            default:
                // Saving state is allowed from ON_START until ON_STOP. Other events leave it unchanged.
                SavedStateRegistry savedState = (SavedStateRegistry) b;
                if (event == Lifecycle.Event.ON_START) {
                    savedState.setAllowingSavingState$savedstate_release(true);
                } else if (event == Lifecycle.Event.ON_STOP) {
                    savedState.setAllowingSavingState$savedstate_release(false);
                }
        }
    }
}

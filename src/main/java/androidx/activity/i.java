package androidx.activity;

import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class i implements LifecycleEventObserver {
    public final int a;
    public final Object b;

    public i(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (a) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) b;
                // Only ON_STOP acts. peekDecorView does not create a decor view, so a window
                // without one is left alone.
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
                ComponentActivity.b((ComponentActivity) b, event);
                return;
            default:
                // f is true from ON_START until ON_STOP. Other events leave it unchanged.
                androidx.savedstate.e savedState = (androidx.savedstate.e) b;
                if (event == Lifecycle.Event.ON_START) {
                    savedState.f = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    savedState.f = false;
                }
        }
    }
}

/*
 * Lifecycle observer whose kind, fixed at construction, chooses between two reactions: forwarding
 * the activity's OnBackInvokedDispatcher on ON_CREATE, or tearing down a job and controller once
 * the owner is destroyed. The two untyped arguments are cast according to the kind.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleController;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class h implements LifecycleEventObserver {
    public final int a;
    public final Object b;
    public final Object c;

    public h(int kind, Object arg1, Object arg2) {
        this.a = kind;
        this.b = arg1;
        this.c = arg2;
    }

    /**
     * The default kind tests the owner's current state rather than the event, and it cancels the
     * job before finishing the controller.
     */
    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (a) {
            // Created by f's branch 0. Events other than ON_CREATE are ignored, and the observer
            // stays registered afterwards.
            case 0:
                e0 backPressedDispatcher = (e0) b;
                ComponentActivity componentActivity = (ComponentActivity) c;
                if (event == Lifecycle.Event.ON_CREATE) {
                    backPressedDispatcher.c(componentActivity.getOnBackInvokedDispatcher());
                    return;
                }
                return;
            default:
                // The controller's own observer pauses and resumes its queue; a destroyed owner ends it.
                if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    ((Job) c).cancel((CancellationException) null);
                    ((LifecycleController) b).finish();
                }
        }
    }
}

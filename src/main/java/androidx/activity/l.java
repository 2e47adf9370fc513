/*
 * One-shot observer: the first lifecycle event of any kind makes sure the activity's view model
 * store exists, and the observer then unregisters itself so later events skip it.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class l implements LifecycleEventObserver {
    public final ComponentActivity a;

    public l(ComponentActivity activity) {
        this.a = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        ComponentActivity activity = this.a;
        activity.ensureViewModelStore();
        activity.getLifecycle().removeObserver(this);
    }
}

/*
 * Drives a handler x from a Lifecycle. ON_START passes true to the handler's b and ON_STOP passes
 * false. ON_DESTROY calls its a() and removes this observer, and close() removes it earlier.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class d0 implements LifecycleEventObserver, AutoCloseable {
    public final x a;
    public final Lifecycle b;

    /**
     * The dispatcher argument is not stored.
     */
    public d0(x handler, e0 dispatcher, Lifecycle lifecycle) {
        this.a = handler;
        this.b = lifecycle;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        this.b.removeObserver(this);
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            this.a.b(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.a.b(false);
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            this.a.a();
            this.b.removeObserver(this);
        }
    }
}

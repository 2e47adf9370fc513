/*
 * Routes back presses through a lazily created c0. a() turns each y callback into a handler x that
 * is registered with c0's dispatcher and tied to the owner's lifecycle by a d0. c() attaches a
 * platform OnBackInvokedDispatcher at both default and overlay priority.
 */
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.o3;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigationevent.j;

public final class e0 {
    public final Runnable a;
    public final kotlin.Lazy b;

    public e0(Runnable callback) {
        this.a = callback;
        this.b = kotlin.LazyKt.lazy(new a0(this, 0));
    }

    public final void a(y onBackPressedCallback, LifecycleOwner owner) {
        Lifecycle lifecycle = owner.getLifecycle();
        // Nothing is registered for an owner that is already destroyed, so no observer is left on
        // a dead lifecycle.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        z source = new z(onBackPressedCallback, owner);
        x handler = onBackPressedCallback.createNavigationEventHandler$activity(source);
        // The handler starts with b(false); the d0 observer passes true once the lifecycle reaches
        // ON_START.
        handler.b(false);
        androidx.navigationevent.c dispatcher = this.b().c;
        dispatcher.getClass();
        // add returns false for a handler already in the set. The registry step is then skipped,
        // but a new d0 observer is still added.
        if (dispatcher.c.add(handler)) {
            androidx.navigationevent.g registry = dispatcher.b;
            registry.getClass();
            if (handler.e != null) {
                o3.k(handler, "' is already registered with a dispatcher", "Handler '");
                return;
            }
            registry.e.addFirst(handler);
            handler.e = dispatcher;
            registry.b();
        }
        d0 observer = new d0(handler, this, lifecycle);
        lifecycle.addObserver(observer);
        // The callback keeps the observer as a closeable; d0.close() removes it from the
        // lifecycle.
        onBackPressedCallback.addCloseable$activity(observer);
    }

    public final c0 b() {
        return (c0) this.b.getValue();
    }

    /** A back press: the most recent enabled callback gets it, else the Runnable {@link #a} runs. */
    public final void onBackPressed() {
        b().dispatchCompleted();
    }

    public final void c(OnBackInvokedDispatcher dispatcher) {
        b().c.b(new j(dispatcher, OnBackInvokedDispatcher.PRIORITY_DEFAULT), 1);
        b().c.b(new j(dispatcher, OnBackInvokedDispatcher.PRIORITY_OVERLAY), 0);
    }
}

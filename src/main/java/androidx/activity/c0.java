/*
 * Links an e0 to a navigation event dispatcher whose fallback is a kind-0 b0, and registers itself
 * with that dispatcher.
 */
package androidx.activity;

public final class c0 extends androidx.navigationevent.f {
    public final androidx.navigationevent.c c;

    public c0(e0 dispatcher) {
        androidx.navigationevent.c eventDispatcher = new androidx.navigationevent.c(new b0(dispatcher, 0));
        eventDispatcher.a(this);
        this.c = eventDispatcher;
    }

    @Override
    public final void b(boolean hasEnabledHandlers) {
    }
}

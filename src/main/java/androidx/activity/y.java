package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A back callback (the library's OnBackPressedCallback): gets the back events of the dispatchers it
 * is added to while it is enabled.
 */
public abstract class y {
    private boolean enabled;
    private final CopyOnWriteArrayList<x> handlers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AutoCloseable> closeables = new CopyOnWriteArrayList<>();

    public y(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (x handler : handlers) {
            handler.updateEnabled();
        }
    }

    /** Detaches this callback from every dispatcher and lifecycle it was added to. */
    public final void remove() {
        for (AutoCloseable closeable : closeables) {
            try {
                closeable.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        closeables.clear();
        for (x handler : handlers) {
            handler.a();
        }
        handlers.clear();
    }

    public abstract void handleOnBackPressed();

    public void handleOnBackStarted(BackEventCompat backEvent) {
    }

    public void handleOnBackProgressed(BackEventCompat backEvent) {
    }

    public void handleOnBackCancelled() {
    }

    public final x createNavigationEventHandler$activity(z info) {
        x handler = new x(this);
        handlers.add(handler);
        return handler;
    }

    public final void addCloseable$activity(AutoCloseable closeable) {
        closeables.add(closeable);
    }
}

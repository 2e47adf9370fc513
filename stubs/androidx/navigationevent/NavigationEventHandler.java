// Stand-in for androidx.navigationevent's NavigationEventHandler: one handler a dispatcher sends back events to.
package androidx.navigationevent;

public abstract class NavigationEventHandler {
    /** The dispatcher this handler is registered with, or null. */
    public c e;
    private boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (e != null) {
                e.b.b();
            }
        }
    }

    /** Removes this handler from its dispatcher, cancelling the gesture it is in the middle of. */
    public final void a() {
        c dispatcher = e;
        if (dispatcher != null) {
            if (dispatcher.inProgress == this) {
                dispatcher.cancelled();
            }
            dispatcher.c.remove(this);
            dispatcher.b.e.remove(this);
            dispatcher.b.d.remove(this);
            e = null;
            dispatcher.b.b();
        }
    }

    public void onBackStarted(b event) {
    }

    public void onBackProgressed(b event) {
    }

    public void onBackCompleted() {
    }

    public void onBackCancelled() {
    }
}

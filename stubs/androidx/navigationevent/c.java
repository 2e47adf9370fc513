// Stand-in for androidx.navigationevent's NavigationEventDispatcher (obfuscated c): sends input events to the top handler.
package androidx.navigationevent;

import java.util.LinkedHashSet;
import java.util.Set;

public final class c {
    public final g b = new g();
    public final Set<NavigationEventHandler> c = new LinkedHashSet<>();
    private final Runnable fallback;
    /** The handler that got the started event of the gesture in progress. */
    NavigationEventHandler inProgress;

    public c(Runnable fallback) {
        this.fallback = fallback;
    }

    /** Adds an input that serves handlers of any priority. */
    public void a(f input) {
        b(input, -1);
    }

    /** Adds an input serving one priority: 0 overlay, 1 default. */
    public void b(f input, int priority) {
        input.dispatcher = this;
        b.inputs.put(input, priority);
        b.b();
    }

    void started(b event) {
        inProgress = b.top(-1);
        if (inProgress != null) {
            inProgress.onBackStarted(event);
        }
    }

    void progressed(b event) {
        if (inProgress != null) {
            inProgress.onBackProgressed(event);
        }
    }

    void completed() {
        NavigationEventHandler handler = inProgress != null ? inProgress : b.top(-1);
        inProgress = null;
        if (handler == null) {
            fallback.run();
        } else {
            handler.onBackCompleted();
        }
    }

    void cancelled() {
        NavigationEventHandler handler = inProgress;
        inProgress = null;
        if (handler != null) {
            handler.onBackCancelled();
        }
    }
}

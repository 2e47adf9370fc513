// Stand-in for androidx.navigationevent's NavigationEventInput (obfuscated f): a source of back events.
package androidx.navigationevent;

public abstract class f {
    /** The dispatcher this input feeds, set when it is added. */
    c dispatcher;

    public f() {
    }

    /** Called whenever the dispatcher gains its first or loses its last enabled handler. */
    public void b(boolean hasEnabledHandlers) {
    }

    public final void dispatchStarted(b event) {
        dispatcher.started(event);
    }

    public final void dispatchProgressed(b event) {
        dispatcher.progressed(event);
    }

    public final void dispatchCompleted() {
        dispatcher.completed();
    }

    public final void dispatchCancelled() {
        dispatcher.cancelled();
    }
}

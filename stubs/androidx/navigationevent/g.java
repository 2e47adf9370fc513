// Stand-in for androidx.navigationevent's NavigationEventProcessor (obfuscated g): handler deques and input states.
package androidx.navigationevent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public final class g {
    /** Default-priority handlers, newest first. */
    public final Deque<NavigationEventHandler> e = new ArrayDeque<>();
    /** Overlay-priority handlers, newest first; consulted before {@link #e}. */
    public final Deque<NavigationEventHandler> d = new ArrayDeque<>();
    /** Each input with its priority (0 overlay, 1 default, -1 any) and the last state it was told. */
    final Map<f, Integer> inputs = new LinkedHashMap<>();
    private final Map<f, Boolean> told = new LinkedHashMap<>();

    /** Tells every input whose "has enabled handlers" state changed. */
    public void b() {
        for (Map.Entry<f, Integer> entry : inputs.entrySet()) {
            boolean has = top(entry.getValue()) != null;
            if (!Boolean.valueOf(has).equals(told.put(entry.getKey(), has))) {
                entry.getKey().b(has);
            }
        }
    }

    /** The first enabled handler: overlay before default, unless a priority narrows the search. */
    NavigationEventHandler top(int priority) {
        if (priority != 1) {
            for (NavigationEventHandler handler : d) {
                if (handler.isEnabled()) {
                    return handler;
                }
            }
        }
        if (priority != 0) {
            for (NavigationEventHandler handler : e) {
                if (handler.isEnabled()) {
                    return handler;
                }
            }
        }
        return null;
    }
}

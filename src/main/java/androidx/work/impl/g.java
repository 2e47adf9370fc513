package androidx.work.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Processor: the work it runs, by id, in the foreground (f) or not (g). */
public class g {
    public static final String TAG = "Processor";
    public final Object l = new Object();
    public final Set<String> j = new HashSet<>();
    public final Map<String, r> f = new HashMap<>();
    public final Map<String, r> g = new HashMap<>();
    public final Map<String, Object> h = new HashMap<>();
    /** Stops the foreground service once no foreground work is left. */
    public Runnable stopForeground;

    public static boolean c(String id, r wrapper) {
        if (wrapper == null) {
            androidx.work.q.d().a(TAG, "WorkerWrapper could not be found for " + id);
            return false;
        }
        wrapper.a();
        androidx.work.q.d().a(TAG, "WorkerWrapper interrupted for " + id);
        return true;
    }

    /** The work of that id has run: it leaves the maps; the foreground service stops if it was the last. */
    public void b(androidx.work.impl.model.j id, boolean needsReschedule) {
        synchronized (l) {
            f.remove(id.workSpecId);
            g.remove(id.workSpecId);
        }
        i();
    }

    public void i() {
        synchronized (l) {
            if (f.isEmpty() && stopForeground != null) {
                stopForeground.run();
            }
        }
    }
}

package androidx.appcompat.app;

import com.google.android.datatransport.runtime.i;

// Stand-in for an obfuscated merged class: datatransport's TransportContext builder and WorkManager's task
// executor role (serial executor, main handler), the CCT HTTP request (URL, body, API key), datatransport's work
// scheduler and WorkManager's constraints tracker (trackers, callback).
public class v0 implements androidx.work.impl.utils.taskexecutor.a {
    public Object b_2;
    public Object c_2;
    public Object d_2;

    public v0() {
    }

    public v0(Object b, Object c) {
        this.b_2 = b;
        this.c_2 = c;
    }

    public void o(String backendName) {
        b_2 = backendName;
    }

    /** Work scheduler: the attempt number last scheduled for each transport context. */
    public final java.util.Map<i, Integer> scheduled = new java.util.LinkedHashMap<>();

    public void m(i context, int attempt, boolean force) {
        if (force || !scheduled.containsKey(context)) {
            scheduled.put(context, attempt);
        }
    }

    /** Constraints tracker: tracks the given work specs. */
    public void k(Iterable specs) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Object spec : specs) {
            ids.add(((androidx.work.impl.model.p) spec).id);
        }
        d_2 = ids;
    }

    /** Constraints tracker: whether the tracked work has no controller (b_2) reporting an unmet constraint. */
    public boolean c(String workSpecId) {
        if (!(d_2 instanceof java.util.List) || !((java.util.List) d_2).contains(workSpecId)) {
            return false;
        }
        if (b_2 instanceof Iterable) {
            for (Object controller : (Iterable) b_2) {
                if (Boolean.FALSE.equals(((androidx.work.impl.constraints.controllers.b) controller).d)) {
                    return false;
                }
            }
        }
        return true;
    }

    public i e() {
        return new i((String) b_2, c_2, (com.google.android.datatransport.d) d_2);
    }
}

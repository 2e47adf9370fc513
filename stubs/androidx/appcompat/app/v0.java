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

    /**
     * Constraints tracker: tracks the given work specs. Their controllers tell it when a constraint changes; one
     * turning unmet sets the flag of the worker (c_2), which then asks for a retry.
     */
    public void k(Iterable specs) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Object spec : specs) {
            ids.add(((androidx.work.impl.model.p) spec).id);
        }
        d_2 = ids;
        androidx.work.impl.workers.ConstraintTrackingWorker worker = (androidx.work.impl.workers.ConstraintTrackingWorker) c_2;
        for (androidx.work.impl.constraints.controllers.b controller : controllers(ids)) {
            controller.e = (java.util.function.BiConsumer<java.util.List<String>, Object>) (work, value) -> {
                if (Boolean.FALSE.equals(value)) {
                    synchronized (worker.b) {
                        worker.c = true;
                    }
                }
            };
        }
    }

    /** The controllers (b_2) that constrain any of the given work. */
    private java.util.List<androidx.work.impl.constraints.controllers.b> controllers(java.util.List<String> ids) {
        java.util.List<androidx.work.impl.constraints.controllers.b> found = new java.util.ArrayList<>();
        if (b_2 instanceof Iterable) {
            for (Object controller : (Iterable) b_2) {
                androidx.work.impl.constraints.controllers.b candidate = (androidx.work.impl.constraints.controllers.b) controller;
                if (!java.util.Collections.disjoint(candidate.workSpecIds, ids)) {
                    found.add(candidate);
                }
            }
        }
        return found;
    }

    /** Constraints tracker: whether the tracked work has no controller of its own reporting an unmet constraint. */
    public boolean c(String workSpecId) {
        if (!(d_2 instanceof java.util.List) || !((java.util.List) d_2).contains(workSpecId)) {
            return false;
        }
        for (androidx.work.impl.constraints.controllers.b controller : controllers(java.util.Collections.singletonList(workSpecId))) {
            if (Boolean.FALSE.equals(controller.d)) {
                return false;
            }
        }
        return true;
    }

    public i e() {
        return new i((String) b_2, c_2, (com.google.android.datatransport.d) d_2);
    }
}

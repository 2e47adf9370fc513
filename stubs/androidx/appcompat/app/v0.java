package androidx.appcompat.app;

import com.google.android.datatransport.runtime.i;

// Stand-in for an obfuscated merged class: datatransport's TransportContext builder and WorkManager's task
// executor role (serial executor, main handler), the CCT HTTP request (URL, body, API key), datatransport's work
// scheduler and WorkManager's constraints tracker (trackers, callback).
public class v0 implements androidx.work.impl.utils.taskexecutor.a {
    public Object b;
    public Object c;
    public Object d;

    public v0() {
    }

    public v0(Object b, Object c) {
        this.b = b;
        this.c = c;
    }

    public void o(String backendName) {
        b = backendName;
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
     * turning unmet sets the flag of the worker (c), which then asks for a retry.
     */
    public void k(Iterable specs) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Object spec : specs) {
            ids.add(((androidx.work.impl.model.p) spec).id);
        }
        d = ids;
        androidx.work.impl.workers.ConstraintTrackingWorker worker = (androidx.work.impl.workers.ConstraintTrackingWorker) c;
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

    /** The controllers (b) that constrain any of the given work. */
    private java.util.List<androidx.work.impl.constraints.controllers.b> controllers(java.util.List<String> ids) {
        java.util.List<androidx.work.impl.constraints.controllers.b> found = new java.util.ArrayList<>();
        if (b instanceof Iterable) {
            for (Object controller : (Iterable) b) {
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
        if (!(d instanceof java.util.List) || !((java.util.List) d).contains(workSpecId)) {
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
        return new i((String) b, c, (com.google.android.datatransport.d) d);
    }
}

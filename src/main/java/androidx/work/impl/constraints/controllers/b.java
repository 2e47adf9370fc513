package androidx.work.impl.constraints.controllers;

import java.util.List;
import java.util.function.BiConsumer;

/** A constraint controller: the tracker's last value (d) and the callback (e) told the work it constrains. */
public class b {
    public Object d;
    public Object e;
    public final List<String> workSpecIds;

    public b(List<String> workSpecIds, BiConsumer<List<String>, Object> callback) {
        this.workSpecIds = workSpecIds;
        this.e = callback;
    }

    /** Tells the callback the constrained work and the new value. */
    public void d(Object callback, Object value) {
        if (callback != null && !workSpecIds.isEmpty()) {
            ((BiConsumer<List<String>, Object>) callback).accept(workSpecIds, value);
        }
    }
}

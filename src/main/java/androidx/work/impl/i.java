package androidx.work.impl;

import java.util.List;

/** Scheduler. */
public interface i {
    /** Schedules the work with these ids. */
    void a(List<String> workSpecIds);

    /** Cancels the work with this id. */
    void d(String workSpecId);
}

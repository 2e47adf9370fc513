/*
 * Gives every scheduler the full list of enqueued work ids in one call. It returns early when
 * there are no schedulers or no enqueued work, so a scheduler never gets an empty list.
 */
package androidx.work.impl;

import java.util.List;

/** Schedulers: hands the enqueued work to every scheduler. */
public final class j {
    public static void a(Object configuration, WorkDatabase database, List schedulers) {
        if (schedulers == null || schedulers.isEmpty()) {
            return;
        }
        List<String> enqueued = database.s().e();
        if (enqueued.isEmpty()) {
            return;
        }
        for (Object scheduler : schedulers) {
            ((i) scheduler).a(enqueued);
        }
    }
}

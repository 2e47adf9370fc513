package androidx.work.impl;

import java.util.concurrent.Future;

/** WorkerWrapper: the running work, interrupted by a(). */
public class r {
    private final Future<?> work;
    /** The result future of the work. */
    public final androidx.work.impl.utils.futures.j future = new androidx.work.impl.utils.futures.j();

    public r(Future<?> work) {
        this.work = work;
    }

    public void a() {
        work.cancel(true);
    }
}

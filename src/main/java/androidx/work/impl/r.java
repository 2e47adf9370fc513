package androidx.work.impl;

import java.util.concurrent.Future;

/** WorkerWrapper: the running work, interrupted by a(). */
public class r {
    private final Future<?> b;

    public r(Future<?> work) {
        this.b = work;
    }

    public void a() {
        b.cancel(true);
    }
}

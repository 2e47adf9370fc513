package androidx.concurrent.futures;

// Stand-in for concurrent-futures' AbstractResolvableFuture: a value slot set once.
public abstract class h {
    public static final Helper f = new Helper();
    /** Stored in place of a null value. */
    public static final Object g = new Object();
    public volatile Object a;

    public static final class Helper {
        public boolean c(h future, Object expect, Object update) {
            synchronized (future) {
                if (future.a != expect) {
                    return false;
                }
                future.a = update;
                return true;
            }
        }
    }

    /** Completes: wakes waiters. */
    public static void d(h future) {
        synchronized (future) {
            future.notifyAll();
        }
    }
}

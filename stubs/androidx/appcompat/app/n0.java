package androidx.appcompat.app;

// Stand-in for WorkManager's SerialExecutor: runs tasks one after another on a backing executor.
public class n0 implements java.util.concurrent.Executor {
    private final java.util.ArrayDeque<Runnable> a = new java.util.ArrayDeque<>();
    private final java.util.concurrent.Executor b;
    private Runnable c;

    public n0(java.util.concurrent.Executor backing) {
        this.b = backing;
    }

    @Override
    public synchronized void execute(Runnable task) {
        a.add(() -> {
            try {
                task.run();
            } finally {
                next();
            }
        });
        if (c == null) {
            next();
        }
    }

    /** Schedules the next task. */
    public void a() {
        next();
    }

    private synchronized void next() {
        c = a.poll();
        if (c != null) {
            b.execute(c);
        }
    }
}

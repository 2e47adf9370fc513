/*
 * Queues tasks and passes them one at a time to the backing executor, with each finished task
 * starting the next.
 */
package androidx.appcompat.app;

// Stand-in for WorkManager's SerialExecutor: runs tasks one after another on a backing executor.
public class n0 implements java.util.concurrent.Executor {
    private final java.util.ArrayDeque<Runnable> tasks = new java.util.ArrayDeque<>();
    private final java.util.concurrent.Executor backing;
    private Runnable active;

    public n0(java.util.concurrent.Executor backing) {
        this.backing = backing;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(() -> {
            try {
                task.run();
            } finally {
                next();
            }
        });
        if (active == null) {
            next();
        }
    }

    /** Schedules the next task. */
    public void a() {
        next();
    }

    private synchronized void next() {
        active = tasks.poll();
        if (active != null) {
            backing.execute(active);
        }
    }
}

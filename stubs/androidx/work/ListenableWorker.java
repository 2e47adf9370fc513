// Stand-in for WorkManager's ListenableWorker: its parameters, and the work it starts as a future.
package androidx.work;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Unlike WorkManager's ListenableWorker, this stub keeps no stopped state, tags or run-attempt
 * count.
 */
public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters parameters;

    public ListenableWorker(Context context, WorkerParameters parameters) {
        this.context = context;
        this.parameters = parameters;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public final UUID getId() {
        return parameters.id;
    }

    public final Data getInputData() {
        return parameters.inputData;
    }

    public Executor getBackgroundExecutor() {
        return parameters.backgroundExecutor;
    }

    public WorkerFactory getWorkerFactory() {
        return parameters.workerFactory;
    }

    public abstract com.google.common.util.concurrent.ListenableFuture startWork();

    /** A worker with no foreground info fails this future. */
    public com.google.common.util.concurrent.ListenableFuture getForegroundInfoAsync() {
        androidx.work.impl.utils.futures.j future = new androidx.work.impl.utils.futures.j();
        future.j(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for `getForegroundInfoAsync()`"));
        return future;
    }
}

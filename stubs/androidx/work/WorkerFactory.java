// Stand-in for WorkManager's WorkerFactory: makes a worker from its class name.
package androidx.work;

import android.content.Context;

public abstract class WorkerFactory {
    /** createWorkerWithDefaultFallback; null when no worker of that name can be made. */
    public abstract ListenableWorker a(Context context, String workerClassName, WorkerParameters parameters);
}

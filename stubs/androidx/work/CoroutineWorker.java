// Stand-in for WorkManager's CoroutineWorker: its future and the job that runs its work.
package androidx.work;

import android.content.Context;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public abstract class CoroutineWorker extends ListenableWorker {
    public final androidx.work.impl.utils.futures.j future = new androidx.work.impl.utils.futures.j();
    public final Job job = JobKt.Job(null);

    public CoroutineWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    /** Listener on the future: a cancelled future cancels the job. */
    public static void a(CoroutineWorker worker) {
        if (worker.future.isCancelled()) {
            worker.job.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}

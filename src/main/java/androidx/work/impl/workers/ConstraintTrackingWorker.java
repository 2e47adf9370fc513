package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/** Runs the worker named in its input once that work's constraints are met. */
public class ConstraintTrackingWorker extends ListenableWorker {
    public final WorkerParameters workerParameters;
    public final Object b = new Object();
    /** Set when the constraints changed while the delegate was starting. */
    public volatile boolean c;
    public final androidx.work.impl.utils.futures.j d = new androidx.work.impl.utils.futures.j();
    public volatile ListenableWorker e;

    public ConstraintTrackingWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
        this.workerParameters = parameters;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture startWork() {
        getBackgroundExecutor().execute(new androidx.activity.p(this, 4));
        return d;
    }
}

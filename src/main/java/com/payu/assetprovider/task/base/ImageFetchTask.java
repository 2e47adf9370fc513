package com.payu.assetprovider.task.base;

import android.os.Handler;
import android.os.Looper;

import com.payu.assetprovider.CallbackRunnable;
import com.payu.assetprovider.model.ImageDetails;

import java.net.MalformedURLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImageFetchTask {

    private static final int PENDING = 1;
    private static final int FINISHED = 3;

    /**
     * Starts PENDING and becomes FINISHED only through completeTask.
     */
    public volatile int state = PENDING;

    public final AtomicBoolean cancelRequested =
            new AtomicBoolean(false);
    public final AtomicBoolean deliveryStopped =
            new AtomicBoolean(false);

    /**
     * Each task owns a single-thread executor, so its own work runs one job at a time.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor();
    public final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    public final WorkerCallable worker = new WorkerCallable(this);
    /**
     * Must follow worker, because field initializers run in order and FutureTask throws
     * NullPointerException for a null callable.
     */
    public final TaskFuture future = new TaskFuture(this, worker);

    public ImageFetchTask(int unused) {
    }

    public ImageFetchTask() {
        this(0);
    }

    public abstract ImageDetails fetchImage(Object... params) throws MalformedURLException;

    public static void completeTask(ImageFetchTask task, Object result) {
        task.markFinished(result);
    }

    // Delivers the result on the main thread.
    public final void postResult(Object result) {
        mainHandler.post(new CallbackRunnable(1, this, result));
    }

    /**
     * The result is ignored; only the state changes.
     */
    private void markFinished(Object result) {
        state = FINISHED;
    }
}

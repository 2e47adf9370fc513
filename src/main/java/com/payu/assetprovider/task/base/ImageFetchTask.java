/*
 * Runs one image fetch per instance off the main thread. start stores the callback and parameters,
 * then gives the TaskFuture, which wraps the WorkerCallable, to a single-thread executor. When
 * that future completes, TaskFuture.done passes the value, or null, to postResult unless
 * deliveryStopped is set, and postResult posts it to the main-thread handler. completeTask marks
 * the task finished, shuts the executor down and passes a non-null result to the callback, with
 * the first parameter as its URL.
 */
package com.payu.assetprovider.task.base;

import android.os.Handler;
import android.os.Looper;

import com.payu.assetprovider.BitmapCallback;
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
     * Volatile so that threads other than the one running markFinished read FINISHED once it is
     * set.
     */
    public volatile int state = PENDING;

    public final AtomicBoolean cancelRequested =
            new AtomicBoolean(false);
    public final AtomicBoolean deliveryStopped =
            new AtomicBoolean(false);

    public final ExecutorService executor =
            Executors.newSingleThreadExecutor();
    public final Handler mainHandler =
            new Handler(Looper.getMainLooper());

    public final WorkerCallable worker = new WorkerCallable(this);
    public final TaskFuture future = new TaskFuture(this, worker);

    public ImageFetchTask(int unused) {
    }

    public ImageFetchTask() {
        this(0);
    }

    public abstract ImageDetails loadImage(String... params) throws MalformedURLException;

    private BitmapCallback callback;

    /** Fetches params[0] on the task's executor; the callback gets the result on the main thread. */
    public final ImageFetchTask start(BitmapCallback callback, String... params) {
        this.callback = callback;
        worker.params = params;
        // The callback and params are assigned before execute, so the executor thread sees them. A
        // FutureTask runs only once and markFinished shuts the executor down, so a second start
        // never fetches again.
        executor.execute(future);
        return this;
    }

    public static void completeTask(ImageFetchTask task, Object result) {
        task.markFinished(result);
    }

    // Delivers the result on the main thread.
    public final void postResult(Object result) {
        mainHandler.post(new CallbackRunnable(1, this, result));
    }

    /**
     * Hands a fetched image (none when cancelled) to the callback with the URL it came from.
     */
    private void markFinished(Object result) {
        state = FINISHED;
        executor.shutdown();
        if (result != null && callback != null) {
            callback.onBitmapReceived(worker.params.length > 0 ? worker.params[0] : null, (ImageDetails) result);
        }
    }
}

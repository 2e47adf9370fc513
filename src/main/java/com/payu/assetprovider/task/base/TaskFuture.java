/*
 * Bridges the background fetch back to its ImageFetchTask. FutureTask calls done once the
 * WorkerCallable returns, throws or is cancelled, and done forwards the value, or null, to
 * postResult unless deliveryStopped is set.
 */
package com.payu.assetprovider.task.base;

import com.payu.nfc.iso7816emv.EmvLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class TaskFuture extends FutureTask<Object> {
    public final ImageFetchTask task;

    public TaskFuture(ImageFetchTask task, WorkerCallable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    public final void done() {
        try {
            // get does not block here because done runs only after the task has completed; an
            // interrupt posts nothing.
            Object result = get();
            if (!this.task.deliveryStopped.get()) {
                this.task.postResult(result);
            }
        } catch (InterruptedException ignored) {
        } catch (ExecutionException e) {
            // A failed fetch is logged and delivers null, as a cancellation does, so the task finishes.
            EmvLogger.logError("An error occurred while executing doInBackground()", e.getCause());
            if (!this.task.deliveryStopped.get()) {
                this.task.postResult(null);
            }
        } catch (CancellationException e) {
            if (!this.task.deliveryStopped.get()) {
                this.task.postResult(null);
            }
        }
    }
}

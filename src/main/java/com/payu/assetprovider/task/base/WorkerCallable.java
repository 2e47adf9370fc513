package com.payu.assetprovider.task.base;

import java.util.concurrent.Callable;

/** Runs the task's fetch on its executor with the params given to start. */
public final class WorkerCallable implements Callable<Object> {
    public final ImageFetchTask task;
    public String[] params;

    public WorkerCallable(ImageFetchTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        return task.loadImage(params);
    }
}

package com.google.android.datatransport.runtime;

// Stand-in for datatransport's SafeLoggingRunnable: a failing task is logged, not thrown.
public class m implements Runnable {
    private final Runnable a;

    public m(Runnable task, int kind) {
        this.a = task;
    }

    @Override
    public void run() {
        try {
            a.run();
        } catch (Exception e) {
            android.util.Log.e("TransportRuntime.Executor", "Background execution failure.", e);
        }
    }
}

// Stand-in for Play services' task implementation behind TaskCompletionSource: completes once, then runs its continuations.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class q extends Task {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> continuations = new ArrayList<>();

    @Override
    public synchronized boolean g() {
        // This stub has no cancellation, unlike Play services, where a cancelled task also counts
        // as unsuccessful.
        return complete && exception == null;
    }

    @Override
    public synchronized Object e() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Throws a plain RuntimeException here, where Play services throws its
            // RuntimeExecutionException subclass.
            throw new RuntimeException(exception);
        }
        return result;
    }

    @Override
    public Task k(Executor executor, a continuation) {
        q next = new q();
        Runnable step = () -> executor.execute(() -> {
            try {
                next.set(continuation.b(this), null);
            } catch (Exception e) {
                next.set(null, e);
            }
        });
        synchronized (this) {
            if (!complete) {
                continuations.add(step);
                return next;
            }
        }
        step.run();
        return next;
    }

    /** setException */
    public boolean l(Exception exception) {
        return set(null, exception);
    }

    boolean set(Object value, Exception failure) {
        List<Runnable> pending;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = failure;
            pending = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (Runnable step : pending) {
            step.run();
        }
        return true;
    }
}

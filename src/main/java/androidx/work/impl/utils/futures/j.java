/*
 * A CompletableFuture that also serves as a Guava ListenableFuture and mirrors its outcome into
 * state. i sets a value, j sets a failure, cancel records an a, and k copies another future's
 * outcome once that future completes.
 */
package androidx.work.impl.utils.futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** SettableFuture. */
public class j extends CompletableFuture<Object> implements com.google.common.util.concurrent.ListenableFuture<Object> {
    /** The state: the value once set, a {@link a} once cancelled, else null. */
    public volatile Object state;

    public boolean i(Object value) {
        boolean set = complete(value);
        if (set) {
            // state is written only when this call won the completion, so a later i cannot
            // overwrite the first value.
            state = value;
        }
        return set;
    }

    public boolean j(Throwable failure) {
        return completeExceptionally(failure);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // An a is recorded only if this call actually cancelled, so a future that already
        // completed keeps its value in state.
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        if (cancelled) {
            state = new a(mayInterruptIfRunning);
        }
        return cancelled;
    }

    /** Completes as the given future completes. */
    public boolean k(Object future) {
        com.google.common.util.concurrent.ListenableFuture source = (com.google.common.util.concurrent.ListenableFuture) future;
        // The listener runs on whichever thread completes source. A cancelled source becomes
        // cancel(false), and a failed one passes on its cause, not the ExecutionException wrapper.
        source.addListener(() -> {
            try {
                i(source.get());
            } catch (CancellationException e) {
                cancel(false);
            } catch (ExecutionException e) {
                j(e.getCause());
            } catch (InterruptedException e) {
                j(e);
            }
        }, Runnable::run);
        // Returns whether this future was still open after the listener was attached.
        return !isDone();
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // whenComplete fires on success, failure and cancellation alike, so every listener runs
        // whatever the outcome.
        whenComplete((value, failure) -> executor.execute(listener));
    }
}

package com.google.android.gms.cloudmessaging;

// Stand-in for the cloud-messaging Rpc: each sent request is recorded and answered with a completed Task.
public class b {
    public final java.util.List<android.os.Bundle> sent = new java.util.ArrayList<>();

    public com.google.android.gms.tasks.Task a(android.os.Bundle request) {
        sent.add(request);
        // Completes at once with a copy of the request, not a reply from Play services.
        return new Done(new android.os.Bundle(request));
    }

    /** A task whose result is known, or computed by a continuation on an executor. */
    public static final class Done extends com.google.android.gms.tasks.Task {
        private final java.util.concurrent.Future<Object> result;

        public Done(Object value) {
            this.result = java.util.concurrent.CompletableFuture.completedFuture(value);
        }

        private Done(java.util.concurrent.Future<Object> result) {
            this.result = result;
        }

        @Override
        public boolean g() {
            try {
                // Blocks until done; Play services' isSuccessful returns false while unfinished.
                result.get();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public Object e() {
            try {
                return result.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public com.google.android.gms.tasks.Task k(java.util.concurrent.Executor executor, com.google.android.gms.tasks.a continuation) {
            java.util.concurrent.FutureTask<Object> next = new java.util.concurrent.FutureTask<>(() -> continuation.b(this));
            executor.execute(next);
            return new Done(next);
        }
    }
}

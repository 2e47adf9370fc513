package androidx.work.impl.utils.futures;

import java.util.concurrent.CompletableFuture;

/** SettableFuture. */
public class j extends CompletableFuture<Object> {
    public boolean i(Object value) {
        return complete(value);
    }

    public boolean j(Throwable failure) {
        return completeExceptionally(failure);
    }
}

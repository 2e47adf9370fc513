// Stand-in for Guava's ListenableFuture (obfuscated a).
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface a<V> extends Future<V> {
    /** addListener */
    void a(Runnable listener, Executor executor);
}

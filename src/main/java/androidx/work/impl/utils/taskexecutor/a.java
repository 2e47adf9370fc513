package androidx.work.impl.utils.taskexecutor;

import androidx.appcompat.app.n0;
import androidx.appcompat.app.v0;

public interface a {
    /**
     * Assumes this is a v0 whose b is an n0, else ClassCastException.
     */
    default void a(Runnable runnable) {
        ((n0) ((v0) this).b).execute(runnable);
    }
}

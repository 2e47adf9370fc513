package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.v0;

import com.google.android.datatransport.runtime.m;
import com.google.android.gms.internal.base.d;

import java.util.concurrent.Executor;

public final class b implements Executor {
    public final int a;
    public final Object b;

    /**
     * Mode 3 posts runnables to a d bound to the main looper.
     */
    public b() {
        this.a = 3;
        this.b = new d(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable runnable) {
        // The mode selects how the wrapped object dispatches the runnable
        switch (this.a) {
            case 0:
                ((Handler) ((v0) this.b).c).post(runnable);
                return;
            case 1:
                ((Executor) this.b).execute(new m(runnable, 0));
                return;
            case 2:
                ((Handler) this.b).post(runnable);
                return;
            default:
                ((d) this.b).post(runnable);
                return;
        }
    }

    /**
     * Delegate must match mode: 0 a v0 with a Handler in c, 1 an Executor, 2 a Handler, other
     * values a d; a mismatch throws ClassCastException in execute.
     */
    public b(Object delegate, int mode) {
        this.a = mode;
        this.b = delegate;
    }
}

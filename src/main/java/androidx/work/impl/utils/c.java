/*
 * Two run modes are fixed by the constructor: with a=0, run() calls b() and posts w.S3 or a t
 * holding the thrown Throwable to the kind-3 s held in b; with a=1, it calls c() under the owner's
 * lock. The static a cancels one work and its dependents in the database, then the processor, then
 * every scheduler, in that order.
 */
package androidx.work.impl.utils;

import android.os.Handler;

import androidx.work.impl.WorkDatabase;
import androidx.work.w;
import androidx.work.z;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;

public abstract class c implements Runnable {
    public final int a;
    public final Object b;

    public static void a(androidx.work.impl.p workManager, String id) {
        boolean foundInFirstMap;
        WorkDatabase workDatabase = workManager.database;
        androidx.work.impl.model.q workSpecs = workDatabase.s();
        androidx.work.impl.model.c dependencies = workDatabase.f();
        // Mark the work and all its dependents as cancelled unless already finished.
        LinkedList pending = new LinkedList<>();
        pending.add(id);
        while (!pending.isEmpty()) {
            String currentId = (String) pending.remove();
            // An id listed as a dependent of two visited ids is queued and processed twice.
            z state = workSpecs.f(currentId);
            if (state != z.SUCCEEDED && state != z.FAILED) {
                workSpecs.m(z.CANCELLED, currentId);
            }
            pending.addAll(dependencies.h(currentId));
        }
        androidx.work.impl.g processor = workManager.f;
        androidx.work.impl.r wrapper;
        // Under processor.l, id is added to j and removed from f, or from g if f lacks it; h drops
        // it only when one of those maps held it.
        synchronized (processor.l) {
            androidx.work.q.d().a(androidx.work.impl.g.TAG, "Processor cancelling " + id);
            processor.j.add(id);
            wrapper = processor.f.remove(id);
            foundInFirstMap = wrapper != null;
            if (wrapper == null) {
                wrapper = processor.g.remove(id);
            }
            if (wrapper != null) {
                processor.h.remove(id);
            }
        }
        // Runs outside the lock, and also when wrapper is null.
        androidx.work.impl.g.c(id, wrapper);
        if (foundInFirstMap) {
            processor.i();
        }
        for (androidx.work.impl.i scheduler : (List<androidx.work.impl.i>) workManager.e) {
            scheduler.d(id);
        }
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0: {
                androidx.work.impl.model.s operation = (androidx.work.impl.model.s) this.b;
                try {
                    b();
                    operation.f(w.S3);
                } catch (Throwable th) {
                    operation.f(new androidx.work.t(th));
                }
                return;
            }
            default: {
                com.google.android.gms.common.api.internal.w owner = (com.google.android.gms.common.api.internal.w) this.b;
                Lock lock = owner.b;
                lock.lock();
                try {
                    // Thread.interrupted() also clears the flag, so an interrupted thread skips
                    // c() and continues with the flag reset.
                    if (!Thread.interrupted()) {
                        c();
                    }
                } catch (RuntimeException e) {
                    // Only a RuntimeException goes to the handler as message 2; an Error
                    // propagates after the lock is released.
                    Handler handler = owner.a.i;
                    handler.sendMessage(handler.obtainMessage(2, e));
                } finally {
                    lock.unlock();
                }
                return;
            }
        }
    }

    public c() {
        this.a = 0;
        this.b = new androidx.work.impl.model.s(3);
    }

    public c(com.google.android.gms.common.api.internal.w owner) {
        this.a = 1;
        this.b = owner;
    }

    public abstract void b();

    public abstract void c();
}

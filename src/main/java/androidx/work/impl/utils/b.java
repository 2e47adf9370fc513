/*
 * Cancels work as a background operation. Kind 0 cancels the one work whose UUID is in e, and any
 * other kind cancels every id that s().g returns for the string in e, each through c.a inside a
 * single database transaction. Because it is built through c's no-argument constructor, run()
 * reports whether b() returned or threw.
 */
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.UUID;

public final class b extends c {
    public final int kind;
    public final androidx.work.impl.p d;
    public final Object e;

    public b(androidx.work.impl.p workManager, Object target, int kind) {
        super();
        this.kind = kind;
        this.d = workManager;
        this.e = target;
    }

    @Override
    public final void b() {
        switch (this.kind) {
            case 0: {
                androidx.work.impl.p workManager = this.d;
                WorkDatabase workDatabase = workManager.database;
                workDatabase.c();
                try {
                    c.a(workManager, ((UUID) this.e).toString());
                    // Reached only if every cancellation returned; j() in the finally runs either
                    // way, so an exception skips n() but still reaches j().
                    workDatabase.n();
                } finally {
                    workDatabase.j();
                }
                // Runs only after the transaction block finishes without an exception; the default
                // kind does the same, so the freed slots go to other pending work.
                androidx.work.impl.j.a(workManager.configuration, workManager.database, workManager.e);
                return;
            }
            default: {
                androidx.work.impl.p workManager = this.d;
                WorkDatabase workDatabase = workManager.database;
                workDatabase.c();
                try {
                    // Loads all ids first, then cancels each one together with its dependents.
                    ArrayList ids = workDatabase.s().g((String) this.e);
                    int size = ids.size();
                    for (int i = 0; i < size; i++) {
                        c.a(workManager, (String) ids.get(i));
                    }
                    workDatabase.n();
                } finally {
                    workDatabase.j();
                }
                androidx.work.impl.j.a(workManager.configuration, workManager.database, workManager.e);
                return;
            }
        }
    }

    // Never reached: this runnable always takes the operation-reporting path of run().
    @Override
    public final void c() {
    }
}

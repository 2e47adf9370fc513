package androidx.work.impl;

import java.util.List;

/** WorkManagerImpl: configuration, database, schedulers and processor. */
public class p {
    public Object b_2;
    public WorkDatabase c_2;
    public List e;
    public g f;
    /** The constraint controllers that constraints trackers consult. */
    public List j_2 = new java.util.ArrayList();
    private static volatile p instance;

    public p(Object configuration, WorkDatabase database, List schedulers, g processor) {
        this.b_2 = configuration;
        this.c_2 = database;
        this.e = schedulers;
        this.f = processor;
        instance = this;
    }

    /** The WorkManager of this process: the one made last. */
    public static p a(android.content.Context context) {
        p current = instance;
        if (current == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.");
        }
        return current;
    }
}

package androidx.work.impl;

import java.util.List;

/** WorkManagerImpl: configuration, database, schedulers and processor. */
public class p {
    public Object configuration;
    public WorkDatabase database;
    public List e;
    public g f;
    /** The constraint controllers that constraints trackers consult. */
    public List controllers = new java.util.ArrayList();
    private static volatile p instance;

    public p(Object configuration, WorkDatabase database, List schedulers, g processor) {
        this.configuration = configuration;
        this.database = database;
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

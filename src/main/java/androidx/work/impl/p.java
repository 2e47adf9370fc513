package androidx.work.impl;

import java.util.List;

/** WorkManagerImpl: configuration, database, schedulers and processor. */
public class p {
    public Object b_2;
    public WorkDatabase c_2;
    public List e;
    public g f;

    public p(Object configuration, WorkDatabase database, List schedulers, g processor) {
        this.b_2 = configuration;
        this.c_2 = database;
        this.e = schedulers;
        this.f = processor;
    }
}

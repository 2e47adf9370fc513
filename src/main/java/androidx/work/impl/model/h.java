package androidx.work.impl.model;

import androidx.work.impl.WorkDatabase_Impl;

/** A Room-generated shared statement of the WorkTag DAO (kind names which). */
public class h {
    public final WorkDatabase_Impl a;
    public final int b;

    public h(WorkDatabase_Impl database, int kind) {
        this.a = database;
        this.b = kind;
    }
}

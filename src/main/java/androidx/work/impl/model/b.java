package androidx.work.impl.model;

import androidx.work.impl.WorkDatabase_Impl;

/** A Room-generated statement holder of the WorkTag DAO (kind names which). */
public class b {
    public final WorkDatabase_Impl database;
    public final int kind;

    public b(WorkDatabase_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}

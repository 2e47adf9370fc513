package androidx.work.impl.model;

import androidx.work.impl.WorkDatabase_Impl;

/** A Room-generated shared statement of the WorkTag DAO (kind names which). */
public class h {
    public final WorkDatabase_Impl database;
    public final int kind;

    public h(WorkDatabase_Impl database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}

/*
 * Opens the WorkManager SQLite database through a one-off SQLiteOpenHelper at version 1 and passes
 * its writable database to WorkDatabase. The four tables are created only when the database is
 * new, and onUpgrade does nothing.
 */
package androidx.work.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The WorkManager database file (name null: in memory) with the tables that cancelling and tag lookups use. */
public final class WorkDatabase_Impl extends WorkDatabase {
    public WorkDatabase_Impl(Context context, String name) {
        // getWritableDatabase opens the database at once, so for a new database onCreate runs
        // inside this constructor, before the DAOs exist.
        super(new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE workspec (id TEXT NOT NULL PRIMARY KEY, state INTEGER NOT NULL)");
                // The composite key lets one work spec have many prerequisites but rejects a
                // repeated pair. c.h reads this table by prerequisite_id.
                db.execSQL("CREATE TABLE dependency (work_spec_id TEXT NOT NULL, prerequisite_id TEXT NOT NULL, "
                        + "PRIMARY KEY (work_spec_id, prerequisite_id))");
                // worktag and workname map tags and unique names to work ids, and q.g unions both
                // in one lookup.
                db.execSQL("CREATE TABLE worktag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY (tag, work_spec_id))");
                db.execSQL("CREATE TABLE workname (name TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY (name, work_spec_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase());
    }
}

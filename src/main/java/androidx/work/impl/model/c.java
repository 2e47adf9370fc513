/*
 * Answers which work waits on a given work id by reading the dependency table of the shared
 * database.
 */
package androidx.work.impl.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;

/** DependencyDao. */
public class c {
    private final SQLiteDatabase database;

    public c(SQLiteDatabase database) {
        this.database = database;
    }

    /** Ids of the work that depends on id. */
    public Collection h(String id) {
        ArrayList<String> dependents = new ArrayList<>();
        // The id is bound as a selection argument, and try-with-resources closes the cursor even
        // if a read throws. For example, rows (B, A) and (C, A) make h("A") return B and C.
        try (Cursor cursor = database.rawQuery("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", new String[] {id})) {
            while (cursor.moveToNext()) {
                dependents.add(cursor.getString(0));
            }
        }
        return dependents;
    }
}

/*
 * Reads and updates the workspec table, which stores each z state as its ordinal. Queries pass
 * ordinals as string arguments built by ord. The ids helper drains a one-column cursor into a list
 * and closes it in finally, even when a read fails; g and e both use it.
 */
package androidx.work.impl.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.z;

import java.util.ArrayList;

/** WorkSpecDao: states are stored as their ordinal. */
public class q {
    private final SQLiteDatabase database;

    public q(SQLiteDatabase database) {
        this.database = database;
    }

    private static ArrayList<String> ids(Cursor cursor) {
        try {
            ArrayList<String> ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            cursor.close();
        }
    }

    /** Ids of unfinished work with this unique name or tag. */
    public ArrayList g(String key) {
        // The three finished states are excluded, and the key is bound twice: once as a name and
        // once as a tag. UNION removes duplicates, so a work id found under both the name and the
        // tag is listed only once.
        return ids(database.rawQuery("SELECT id FROM workspec WHERE state NOT IN (?, ?, ?) AND id IN "
                + "(SELECT work_spec_id FROM workname WHERE name=? UNION SELECT work_spec_id FROM worktag WHERE tag=?)",
                new String[] {ord(z.SUCCEEDED), ord(z.FAILED), ord(z.CANCELLED), key, key}));
    }

    /** Ids of enqueued work. */
    public ArrayList<String> e() {
        return ids(database.rawQuery("SELECT id FROM workspec WHERE state=?", new String[] {ord(z.ENQUEUED)}));
    }

    public z f(String id) {
        try (Cursor cursor = database.rawQuery("SELECT state FROM workspec WHERE id=?", new String[] {id})) {
            // The stored ordinal maps back through z.values(), so reordering z's constants would
            // misread existing rows. An unknown id gives null.
            return cursor.moveToFirst() ? z.values()[cursor.getInt(0)] : null;
        }
    }

    public int m(z state, String id) {
        ContentValues values = new ContentValues();
        values.put("state", state.ordinal());
        // Returns the number of rows changed. Because id is the primary key, this is 1 when the
        // work exists and 0 otherwise.
        return database.update("workspec", values, "id=?", new String[] {id});
    }

    private static String ord(z state) {
        return String.valueOf(state.ordinal());
    }

    /** The work spec of that id, or null. */
    public p h(String id) {
        try (Cursor cursor = database.rawQuery("SELECT id FROM workspec WHERE id=?", new String[] {id})) {
            // Only id is read, so the spec always has generation 0.
            return cursor.moveToFirst() ? new p(cursor.getString(0), 0) : null;
        }
    }
}

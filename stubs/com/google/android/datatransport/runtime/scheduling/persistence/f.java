// Stand-in for datatransport's SQLiteEventStore: pending events and dropped-event counts in SQLite.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.c;
import com.google.android.datatransport.runtime.h;
import com.google.android.datatransport.runtime.i;

import java.util.ArrayList;
import java.util.HashMap;

public class f {
    public final a d;
    public final com.google.android.datatransport.runtime.time.a b = new com.google.android.datatransport.runtime.time.a();
    private final SQLiteDatabase db;

    public f(SQLiteDatabase db, a config) {
        this.db = db;
        this.d = config;
        // Events carry backend name and priority themselves; datatransport's store keys them
        // through a transport_contexts table and keeps more columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, payload TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS event_metadata (event_id INTEGER, name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped (log_source TEXT, reason TEXT, events_dropped_count INTEGER, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE IF NOT EXISTS global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        db.execSQL("INSERT INTO global_log_event_state SELECT ? WHERE NOT EXISTS (SELECT 1 FROM global_log_event_state)",
                new Object[] {b.b()});
    }

    public SQLiteDatabase c() {
        return db;
    }

    /** Runs the function on the database in one transaction. */
    public Object f(androidx.appcompat.widget.o3 function) {
        db.beginTransaction();
        try {
            Object result = function.a(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs the critical section in one transaction. */
    public Object F(com.google.android.datatransport.runtime.synchronization.b criticalSection) {
        // Begins at once with no retry while the database is locked, unlike datatransport, which
        // retries until a timeout.
        db.beginTransaction();
        try {
            Object result = criticalSection.c();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Up to limit events of the context's backend and priority, oldest first. */
    public ArrayList<b> o(SQLiteDatabase database, i context, int limit) {
        ArrayList<b> events = new ArrayList<>();
        try (Cursor cursor = database.query("events", new String[] {"_id", "payload"}, "backend_name = ? AND priority = ?",
                new String[] {context.a, String.valueOf(context.c.ordinal())}, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                // Metadata maps come back empty, as event_metadata is never read here;
                // datatransport loads it with the events.
                events.add(new b(cursor.getLong(0), context, new h(cursor.getString(1), new HashMap<>())));
            }
        }
        return events;
    }

    /** The ids as an SQL list, e.g. "(4,9,12)". */
    public static String G(Iterable ids) {
        StringBuilder sb = new StringBuilder("(");
        for (Object id : ids) {
            sb.append(sb.length() > 1 ? "," : "").append(id);
        }
        return sb.append(')').toString();
    }

    /** Adds count to the dropped events recorded for the source and reason. */
    public void E(long count, c reason, String logSource) {
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", new Object[] {logSource, reason.name()});
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[] {count, logSource, reason.name()});
    }
}

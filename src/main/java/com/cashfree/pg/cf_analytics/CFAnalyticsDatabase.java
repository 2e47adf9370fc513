/*
 * Keeps payment analytics events in one SQLite table, each with a name, its params as JSON object
 * text and a CFDbEvent status. Each public method only queues a runnable on the executor, and that
 * runnable calls back into a static helper here that does the SQL and reports through an IAction.
 * insert sets the event's id from the new row id, and later submits use that id to move the same
 * row from one status to the next.
 */
package com.cashfree.pg.cf_analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cashfree.pg.base.IAction;
import com.cashfree.pg.cf_analytics.database.CFDbEvent;
import com.cashfree.pg.cf_analytics.database.PaymentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/** Analytics events in SQLite; every call runs on the given executor. */
public final class CFAnalyticsDatabase extends SQLiteOpenHelper {
    private final Executor executor;

    public CFAnalyticsDatabase(Context context, Executor executor) {
        super(context, "cf_analytics.db", null, 1);
        this.executor = executor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so ordering by _id gives insertion order.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, params TEXT NOT NULL, status INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores an event without following it further. */
    public void addEvent(PaymentEvent event) {
        executor.execute(new AnalyticsTaskRunnable(0, this, event));
    }

    public void submit(CFDbEvent dbEvent) {
        executor.execute(new AnalyticsTaskRunnable(1, this, dbEvent));
    }

    /** The action gets the stored events of that name, oldest first. */
    public void getEvents(String name, IAction<List<PaymentEvent>> action) {
        executor.execute(new DatabaseActionRunnable(this, action, name, 0));
    }

    /** Deletes the finished events of that name; the action gets whether any were deleted. */
    public void deleteFinishedEvents(String name, IAction<Boolean> action) {
        executor.execute(new DatabaseActionRunnable(this, action, name, 1));
    }

    static void processPaymentEvent(CFAnalyticsDatabase database, PaymentEvent event) {
        insert(database.getWritableDatabase(), event);
    }

    static void processDbEvent(CFAnalyticsDatabase database, CFDbEvent dbEvent) {
        SQLiteDatabase db = database.getWritableDatabase();
        // An id of 0 marks an event not yet inserted. insert stores it as STORED and fills in its
        // row id, so the update below then sets the requested status on that new row.
        if (dbEvent.event.id == 0) {
            insert(db, dbEvent.event);
        }
        ContentValues values = new ContentValues();
        values.put("status", dbEvent.status);
        // update returns the matched row count, and _id is unique, so true means exactly that row
        // changed. Example: an event with id 7 submitted as PROCESSED matches 1 row and the action
        // gets true. If the insert failed, the id is -1, nothing matches and the action gets
        // false.
        int updated = db.update("events", values, "_id = ?", new String[] {String.valueOf(dbEvent.event.id)});
        dbEvent.action.onAction(updated == 1);
    }

    static void runNamedAction(CFAnalyticsDatabase database, IAction action, String name) {
        List<PaymentEvent> events = new ArrayList<>();
        // Rows come oldest first by _id. Only _id and params are read, because the name is already
        // known from the filter.
        try (Cursor cursor = database.getReadableDatabase().query("events", new String[] {"_id", "params"},
                "name = ?", new String[] {name}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                Map<String, String> params = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(cursor.getString(1));
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString turns any JSON value into its string form, so every param
                        // comes back as a string.
                        params.put(key, json.getString(key));
                    }
                } catch (JSONException e) {
                    // stored by insert from a Map, so always an object of strings
                }
                PaymentEvent event = new PaymentEvent(name, params);
                // Carrying the row id lets a later submit of this event update its row instead of
                // inserting a new one.
                event.id = cursor.getLong(0);
                events.add(event);
            }
        }
        action.onAction(events);
    }

    static void runDefaultNamedAction(CFAnalyticsDatabase database, IAction action, String name) {
        // Only FINISHED rows are removed; STORED and PROCESSED events of that name stay.
        int deleted = database.getWritableDatabase().delete("events", "name = ? AND status = ?",
                new String[] {name, String.valueOf(CFDbEvent.FINISHED)});
        action.onAction(deleted > 0);
    }

    private static void insert(SQLiteDatabase db, PaymentEvent event) {
        ContentValues values = new ContentValues();
        values.put("name", event.getName());
        // The params map becomes JSON text, which runNamedAction reads back key by key.
        values.put("params", new JSONObject(event.getParams()).toString());
        // New rows always start as STORED, whatever status the CFDbEvent that caused the insert
        // carries.
        values.put("status", CFDbEvent.STORED);
        // db.insert returns -1 when the row cannot be inserted, and that value becomes the event's
        // id.
        event.id = db.insert("events", null, values);
    }
}

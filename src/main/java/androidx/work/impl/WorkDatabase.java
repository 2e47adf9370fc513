/*
 * Wraps one open SQLiteDatabase and the two DAOs built on it, so DAO queries join any transaction
 * open on it. A caller runs c, its writes, n and then j: endTransaction commits only when
 * setTransactionSuccessful came first, and rolls back otherwise. l runs a Room query through a
 * cursor factory.
 */
package androidx.work.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

/** WorkManager's database on plain SQLite: transactions, the two DAOs and bound queries. */
public abstract class WorkDatabase {
    public final SQLiteDatabase database;
    private final androidx.work.impl.model.q workSpecDao;
    private final androidx.work.impl.model.c dependencyDao;

    protected WorkDatabase(SQLiteDatabase database) {
        this.database = database;
        this.workSpecDao = new androidx.work.impl.model.q(database);
        this.dependencyDao = new androidx.work.impl.model.c(database);
    }

    public void c() {
        database.beginTransaction();
    }

    public void n() {
        database.setTransactionSuccessful();
    }

    public void j() {
        database.endTransaction();
    }

    public androidx.work.impl.model.q s() {
        return workSpecDao;
    }

    public androidx.work.impl.model.c f() {
        return dependencyDao;
    }

    /** Transactions here are never suspending ones, so there is nothing to assert. */
    public void b() {
    }

    public Cursor l(androidx.room.n query) {
        // The factory binds the query's arguments into the compiled program before the cursor is
        // built, which is why no selection-argument array is passed below.
        return database.rawQueryWithFactory((db, driver, table, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, table, program);
        }, query.sql, null, null);
    }
}

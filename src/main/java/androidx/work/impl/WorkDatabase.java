package androidx.work.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

/** WorkManager's database on plain SQLite: transactions, the two DAOs and bound queries. */
public abstract class WorkDatabase {
    public final SQLiteDatabase a;
    private final androidx.work.impl.model.q d;
    private final androidx.work.impl.model.c e;

    protected WorkDatabase(SQLiteDatabase database) {
        this.a = database;
        this.d = new androidx.work.impl.model.q(database);
        this.e = new androidx.work.impl.model.c(database);
    }

    public void c() {
        a.beginTransaction();
    }

    public void n() {
        a.setTransactionSuccessful();
    }

    public void j() {
        a.endTransaction();
    }

    public androidx.work.impl.model.q s() {
        return d;
    }

    public androidx.work.impl.model.c f() {
        return e;
    }

    /** Transactions here are never suspending ones, so there is nothing to assert. */
    public void b() {
    }

    public Cursor l(androidx.room.n query) {
        return a.rawQueryWithFactory((db, driver, table, program) -> {
            query.a(program);
            return new SQLiteCursor(driver, table, program);
        }, query.a, null, null);
    }
}

package androidx.room;

// Stand-in for Room's RoomSQLiteQuery: SQL text plus its bound arguments.
public final class n {
    public final String a;
    public final Object[] b;

    private n(int argCount, String sql) {
        this.a = sql;
        this.b = new Object[argCount];
    }

    public static n f(int argCount, String sql) {
        return new n(argCount, sql);
    }

    public void y(int index) {
        b[index - 1] = null;
    }

    public void g(int index, String value) {
        b[index - 1] = value;
    }

    /** Binds every argument to a compiled program (1-based, NULL for null). */
    public void a(android.database.sqlite.SQLiteProgram program) {
        for (int i = 0; i < b.length; i++) {
            if (b[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, (String) b[i]);
            }
        }
    }

    public void o() {
        java.util.Arrays.fill(b, null);
    }
}

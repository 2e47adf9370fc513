package androidx.room;

// Stand-in for Room's RoomSQLiteQuery: SQL text plus its bound arguments.
public final class n {
    public final String sql;
    public final Object[] arguments;

    private n(int argCount, String sql) {
        this.sql = sql;
        this.arguments = new Object[argCount];
    }

    public static n f(int argCount, String sql) {
        return new n(argCount, sql);
    }

    public void y(int index) {
        arguments[index - 1] = null;
    }

    public void g(int index, String value) {
        arguments[index - 1] = value;
    }

    /** Binds every argument to a compiled program (1-based, NULL for null). */
    public void bindTo(android.database.sqlite.SQLiteProgram program) {
        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, (String) arguments[i]);
            }
        }
    }

    public void o() {
        java.util.Arrays.fill(arguments, null);
    }
}

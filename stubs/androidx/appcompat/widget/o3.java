/*
 * Throws exceptions whose messages join its arguments; an instance of the one accepted kind lists
 * distinct backend name and priority pairs from the events table.
 */
package androidx.appcompat.widget;

// Stand-in for outlined throw helpers.
public final class o3 {
    /** For instances: the database function to run (26: the transport contexts that have pending events). */
    public final int a;

    public o3(int kind) {
        this.a = kind;
    }

    public Object a(android.database.sqlite.SQLiteDatabase db) {
        if (a != 26) {
            throw new IllegalArgumentException("Unknown database function " + a);
        }
        java.util.List<com.google.android.datatransport.runtime.i> contexts = new java.util.ArrayList<>();
        try (android.database.Cursor cursor = db.rawQuery("SELECT DISTINCT backend_name, priority FROM events", null)) {
            while (cursor.moveToNext()) {
                contexts.add(new com.google.android.datatransport.runtime.i(cursor.getString(0), null,
                        com.google.android.datatransport.d.values()[cursor.getInt(1)]));
            }
        }
        return contexts;
    }

    public static void f(String first, String second, String third, Class<?> type) {
        throw new IllegalArgumentException(first + second + third + type);
    }

    public static void r(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    /** Throws IllegalArgumentException with the message prefix + value + suffix. */
    public static void k(Object value, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }
}

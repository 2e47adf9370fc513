package androidx.work;

// Stand-in for WorkManager's Logger: debug lines go to android.util.Log.
public class q {
    private static final q INSTANCE = new q();
    /** The lowest level logged: Log.INFO. */
    public final int a = android.util.Log.INFO;

    public static q d() {
        return INSTANCE;
    }

    public void a(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public void b(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}

package androidx.work;

// Stand-in for WorkManager's Logger: debug lines go to android.util.Log.
public class q {
    private static final q INSTANCE = new q();

    public static q d() {
        return INSTANCE;
    }

    public void a(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}

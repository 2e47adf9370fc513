package androidx.work;

// Stand-in for WorkManager's Operation.State.SUCCESS.
public final class v extends com.google.android.gms.dynamite.g {
    @Override
    public String toString() {
        return "SUCCESS";
    }
}

package androidx.work;

// Stand-in for WorkManager's Operation.State.FAILURE.
public final class t extends com.google.android.gms.dynamite.g {
    public final Throwable k;

    public t(Throwable throwable) {
        this.k = throwable;
    }

    @Override
    public String toString() {
        return "FAILURE (" + k.getMessage() + ")";
    }
}

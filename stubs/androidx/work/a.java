package androidx.work;

// Stand-in for WorkManager's BackoffPolicy enum.
public enum a {
    EXPONENTIAL, LINEAR
}

package androidx.work;

// Stand-in for WorkManager's NetworkType enum.
public enum r {
    NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED
}

package androidx.work;

// Stand-in for WorkManager's WorkInfo.State enum.
public enum z {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED
}

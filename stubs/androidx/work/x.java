package androidx.work;

// Stand-in for WorkManager's OutOfQuotaPolicy enum.
public enum x {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}

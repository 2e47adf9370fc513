package com.google.android.gms.tasks;

// Stand-in for Play services' Task: the members callers use.
public abstract class Task {
    /** isSuccessful */
    public abstract boolean g();

    /** getResult */
    public abstract Object e();

    /** continueWith(executor, continuation) */
    public abstract Task k(java.util.concurrent.Executor executor, a continuation);
}

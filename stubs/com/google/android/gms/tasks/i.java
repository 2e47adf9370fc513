package com.google.android.gms.tasks;

// Stand-in for Play services' TaskCompletionSource: completes its task a once.
public class i {
    public final q a = new q();

    /** setResult */
    public void a(Object result) {
        if (!a.set(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** trySetResult */
    public boolean c(Object result) {
        return a.set(result, null);
    }
}

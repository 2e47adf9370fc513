package com.google.android.gms.auth.api.signin.internal;

// Stand-in for the Identity callback binder that completes a TaskCompletionSource.
public class k extends android.os.Binder {
    public final com.google.android.gms.tasks.i a;

    public k(com.google.android.gms.tasks.i completion) {
        this.a = completion;
    }
}

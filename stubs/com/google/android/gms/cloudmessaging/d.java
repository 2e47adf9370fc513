package com.google.android.gms.cloudmessaging;

// Stand-in for the cloud-messaging continuation that unwraps a successful task's result.
public final class d {
    public static final com.google.android.gms.tasks.a d = task -> task.g() ? task.e() : null;
}

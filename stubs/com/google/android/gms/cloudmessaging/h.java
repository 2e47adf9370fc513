package com.google.android.gms.cloudmessaging;

// Stand-in for the cloud-messaging direct executor.
public final class h {
    public static final java.util.concurrent.Executor c = Runnable::run;
}

package com.google.android.gms.common.api.internal;

// Stand-in for a Play services client internals holder: lock and handler.
public class w {
    public final java.util.concurrent.locks.Lock b = new java.util.concurrent.locks.ReentrantLock();
    public final Holder a;

    public static final class Holder {
        public final android.os.Handler i;

        public Holder(android.os.Handler handler) {
            this.i = handler;
        }
    }

    public w(android.os.Handler handler) {
        this.a = new Holder(handler);
    }
}

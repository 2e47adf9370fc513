package com.google.android.gms.common.api.internal;

// Stand-in for a Play services GoogleApiClient that combines two connection results.
public class m {
    public final java.util.concurrent.locks.Lock q = new java.util.concurrent.locks.ReentrantLock();
    public boolean p;
    public com.google.android.gms.common.a o;
    public com.google.android.gms.common.a n;
    public android.os.Bundle m;
    public final Callbacks i;
    /** Causes handed on by k, and results settled by l. */
    public final java.util.List<Object> s = new java.util.ArrayList<>();

    public interface Callbacks {
        void onConnectionSuspended(int cause);
    }

    public m(Callbacks callbacks) {
        this.i = callbacks;
    }

    public static void k(m client, int cause) {
        client.s.add(cause);
    }

    public static void l(m client) {
        client.s.add(client.n);
    }
}

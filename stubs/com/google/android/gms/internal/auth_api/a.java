package com.google.android.gms.internal.auth_api;

// Stand-in for a Play services binder proxy: sends a Parcel to the remote binder.
public class a {
    public final String g;
    private final android.os.IBinder a;

    public a(android.os.IBinder remote, String descriptor) {
        this.a = remote;
        this.g = descriptor;
    }

    public void b(android.os.Parcel data, int code) {
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            a.transact(code, data, reply, 0);
            reply.readException();
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}

package com.google.android.gms.internal.base;

// Stand-in for Play services' Handler subclass.
public class d extends android.os.Handler {
    public d(android.os.Looper looper) {
        super(looper);
    }
}

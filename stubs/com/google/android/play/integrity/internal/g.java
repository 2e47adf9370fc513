package com.google.android.play.integrity.internal;

// Stand-in for a Play Integrity memoizing provider: asks its factory once.
public class g {
    private final h a;
    private Object b;

    public g(h factory) {
        this.a = factory;
    }

    public synchronized Object a() {
        if (b == null) {
            b = a.a();
        }
        return b;
    }
}

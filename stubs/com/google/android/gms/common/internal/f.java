package com.google.android.gms.common.internal;

// Stand-in for Play services' BaseGmsClient: hands out its connected service.
public class f {
    private final Object a;

    public f(Object service) {
        this.a = service;
    }

    public Object s() {
        return a;
    }
}

package com.google.android.gms.auth.api.signin.internal;

// Stand-in for a dagger instance provider.
public class i {
    private final Object a;

    public i(Object instance) {
        this.a = instance;
    }

    public Object get() {
        return a;
    }
}

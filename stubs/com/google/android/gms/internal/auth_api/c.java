package com.google.android.gms.internal.auth_api;

// Stand-in for the Identity API client.
public class c extends com.google.android.gms.common.internal.f {
    public c(Object service) {
        super(service);
    }
}

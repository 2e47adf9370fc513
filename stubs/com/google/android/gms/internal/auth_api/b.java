package com.google.android.gms.internal.auth_api;

// Stand-in for the Identity API options: the session key.
public class b {
    public final String k;

    public b(String key) {
        this.k = key;
    }
}

package com.google.android.gms.common;

// Stand-in for a Play services holder of the application Context.
public class j {
    public final android.content.Context a;

    public j(android.content.Context context) {
        this.a = context;
    }
}

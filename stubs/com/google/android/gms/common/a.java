package com.google.android.gms.common;

// Stand-in for Play services' ConnectionResult: code 0 is success.
public class a {
    public static final a e = new a(0);
    public final int a;

    public a(int code) {
        this.a = code;
    }

    public boolean b() {
        return a == 0;
    }
}

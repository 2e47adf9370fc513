package com.google.android.gms.internal.auth_api;

// Stand-in for an Identity API constants holder.
public final class f {
    public static int a_3 = 0;
}

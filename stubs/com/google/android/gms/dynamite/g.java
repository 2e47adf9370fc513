package com.google.android.gms.dynamite;

// Stand-in for an obfuscated merged helper: base of WorkManager operation states, addSuppressed.
public abstract class g {
    public static void y(Throwable first, Throwable next) {
        first.addSuppressed(next);
    }
}

package com.google.android.datatransport.runtime.backends;

// Stand-in for datatransport's CreationContext factory.
public class e {
    public final android.content.Context a;
    /**
     * Holds one clock; datatransport's holds two.
     */
    public final androidx.appcompat.app.v0 b;

    public e(android.content.Context context, androidx.appcompat.app.v0 clock) {
        this.a = context;
        this.b = clock;
    }
}

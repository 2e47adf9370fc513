// Stand-in for datatransport's TransportContext: backend name, extras and priority.
package com.google.android.datatransport.runtime;

public class i {
    public final String a;
    public final Object b;
    public final com.google.android.datatransport.d c;

    public i(String backendName, Object extras, com.google.android.datatransport.d priority) {
        this.a = backendName;
        this.b = extras;
        this.c = priority;
    }

    public static androidx.appcompat.app.v0 a() {
        return new androidx.appcompat.app.v0();
    }
}

// Stand-in for datatransport's event metadata entry.
package com.google.android.datatransport.runtime.scheduling.persistence;

public class e {
    public final String a;
    public final String b;

    public e(String name, String value) {
        this.a = name;
        this.b = value;
    }
}

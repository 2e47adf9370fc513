// Stand-in for datatransport's WallTimeClock.
package com.google.android.datatransport.runtime.time;

public final class a {
    /** getTime */
    public long b() {
        return System.currentTimeMillis();
    }
}

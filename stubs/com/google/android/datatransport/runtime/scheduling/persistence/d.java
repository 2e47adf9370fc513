// Stand-in for datatransport's SQLite step function.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface d {
    Object apply(Object db);
}

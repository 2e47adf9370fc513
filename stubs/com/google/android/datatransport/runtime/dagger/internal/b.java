package com.google.android.datatransport.runtime.dagger.internal;

// Stand-in for datatransport's dagger Provider.
public interface b {
    Object get();
}

// Stand-in for datatransport's CriticalSection.
package com.google.android.datatransport.runtime.synchronization;

public interface b {
    Object c();
}

// Stand-in for datatransport's PersistedEvent.
package com.google.android.datatransport.runtime.scheduling.persistence;

import com.google.android.datatransport.runtime.h;
import com.google.android.datatransport.runtime.i;

public class b {
    public final long a;
    public final i b;
    public final h c;

    public b(long id, i context, h event) {
        this.a = id;
        this.b = context;
        this.c = event;
    }
}

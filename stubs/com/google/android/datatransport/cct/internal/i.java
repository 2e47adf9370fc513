// Stand-in for datatransport's BatchedLogRequest: the log requests sent in one upload.
package com.google.android.datatransport.cct.internal;

import java.util.List;

public final class i {
    public final List<?> a;

    public i(List<?> logRequests) {
        this.a = logRequests;
    }
}

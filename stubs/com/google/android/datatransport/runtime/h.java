// Stand-in for datatransport's EventInternal: a payload and its metadata.
package com.google.android.datatransport.runtime;

import java.util.Map;

/**
 * Keeps no transport name or event times, unlike EventInternal.
 */
public class h {
    public final String payload;
    public final Map<String, String> metadata;

    public h(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    public androidx.appcompat.widget.u c() {
        return new androidx.appcompat.widget.u(payload, metadata);
    }
}

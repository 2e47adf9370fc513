// Stand-in for datatransport's EventInternal builder (obfuscated into this name).
package androidx.appcompat.widget;

import com.google.android.datatransport.runtime.h;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects a payload and a copy of the given metadata into an h.
 */
public class u {
    private final String payload;
    private final Map<String, String> metadata;

    public u(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = new HashMap<>(metadata);
    }

    public void a(String name, String value) {
        metadata.put(name, value);
    }

    public h c() {
        return new h(payload, metadata);
    }
}

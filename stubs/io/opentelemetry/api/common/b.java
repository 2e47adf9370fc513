package io.opentelemetry.api.common;

// Stand-in for OpenTelemetry's Attributes: an ordered key/value list.
public final class b {
    public static final b d = new b(java.util.Collections.emptyList());
    public final java.util.List<Object> a;

    /**
     * Keeps order and repeated keys; OpenTelemetry's Attributes sorts keys and drops duplicates.
     */
    public b(java.util.List<Object> keyValues) {
        this.a = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(keyValues));
    }

    @Override
    public String toString() {
        return a.toString();
    }
}

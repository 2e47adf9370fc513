package io.opentelemetry.api.common;

// Stand-in for OpenTelemetry's AttributesBuilder (also used as a header name/value list).
public final class d {
    public final java.util.ArrayList<Object> a;

    public d(int capacity) {
        this.a = new java.util.ArrayList<>(capacity);
    }

    public d c(String key, String value) {
        a.add(key);
        a.add(value);
        return this;
    }

    public d c(String key, long value) {
        a.add(key);
        a.add(value);
        return this;
    }

    public b a() {
        return new b(a);
    }
}

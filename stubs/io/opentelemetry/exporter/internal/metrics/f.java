package io.opentelemetry.exporter.internal.metrics;

// Stand-in for OpenTelemetry's legacy exporter metrics.
public class f extends h {
    public final java.util.function.Supplier<?> b;
    public final io.opentelemetry.sdk.internal.k c;

    public f(java.util.function.Supplier<?> meterProvider, io.opentelemetry.sdk.internal.k type) {
        this.b = meterProvider;
        this.c = type;
    }
}

package io.opentelemetry.exporter.internal.metrics;

// Stand-in for OpenTelemetry's semconv exporter metrics.
public class j extends h {
    public final java.util.function.Supplier<?> b;
    public final io.opentelemetry.sdk.internal.j c;
    public final io.opentelemetry.sdk.internal.l d;
    public final io.opentelemetry.api.common.b e;

    public j(java.util.function.Supplier<?> meterProvider, io.opentelemetry.sdk.internal.j signal,
            io.opentelemetry.sdk.internal.l id, io.opentelemetry.api.common.b attributes) {
        this.b = meterProvider;
        this.c = signal;
        this.d = id;
        this.e = attributes;
    }
}

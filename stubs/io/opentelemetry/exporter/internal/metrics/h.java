package io.opentelemetry.exporter.internal.metrics;

// Stand-in for OpenTelemetry's no-op exporter metrics.
public class h {
    public static final h a = new h();
}

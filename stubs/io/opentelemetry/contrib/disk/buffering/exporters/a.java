package io.opentelemetry.contrib.disk.buffering.exporters;

// Stand-in for OpenTelemetry disk-buffering exporter defaults.
public final class a {
    public static final java.time.Duration b_2 = java.time.Duration.ofSeconds(10);
}

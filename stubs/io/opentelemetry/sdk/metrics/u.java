package io.opentelemetry.sdk.metrics;

// Stand-in for OpenTelemetry's MeterSharedState: the instruments built on it.
public class u {
    public final java.util.List<Object> a = new java.util.ArrayList<>();
}

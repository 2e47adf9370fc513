package io.opentelemetry.api.metrics;

// Stand-in for OpenTelemetry's LongCounter.
public interface l {
}

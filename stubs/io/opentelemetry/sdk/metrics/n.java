package io.opentelemetry.sdk.metrics;

// Stand-in for OpenTelemetry's InstrumentType.
public enum n {
    COUNTER
}

package io.opentelemetry.sdk.metrics;

// Stand-in for OpenTelemetry's InstrumentValueType.
public enum o {
    LONG
}

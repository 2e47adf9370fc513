package io.opentelemetry.sdk.internal;

// Stand-in for OpenTelemetry's Signal.
public enum j {
    SPAN, LOG, METRIC, PROFILE
}

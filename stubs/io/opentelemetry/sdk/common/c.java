package io.opentelemetry.sdk.common;

// Stand-in for OpenTelemetry's InternalTelemetryVersion.
public enum c {
    LEGACY, LATEST
}

package io.opentelemetry.api.logs;

// Stand-in for OpenTelemetry's Logger.
public interface f {
}

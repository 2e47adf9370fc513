package io.opentelemetry.api.logs;

// Stand-in for OpenTelemetry's LoggerBuilder.
public interface g {
    f build();
}

package io.opentelemetry.api.metrics;

// Stand-in for OpenTelemetry's LongCounterBuilder.
public interface m {
    m a(String description);

    m e(String unit);

    l build();
}

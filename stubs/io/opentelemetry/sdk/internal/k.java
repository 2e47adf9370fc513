package io.opentelemetry.sdk.internal;

// Stand-in for OpenTelemetry's exporter type, with the signal each exports.
public enum k {
    OTLP_GRPC_SPAN_EXPORTER(j.SPAN),
    OTLP_HTTP_SPAN_EXPORTER(j.SPAN),
    OTLP_HTTP_JSON_SPAN_EXPORTER(j.SPAN),
    ZIPKIN_HTTP_SPAN_EXPORTER(j.SPAN),
    ZIPKIN_HTTP_JSON_SPAN_EXPORTER(j.SPAN),
    OTLP_GRPC_LOG_EXPORTER(j.LOG),
    OTLP_HTTP_LOG_EXPORTER(j.LOG),
    OTLP_HTTP_JSON_LOG_EXPORTER(j.LOG),
    OTLP_GRPC_METRIC_EXPORTER(j.METRIC),
    OTLP_HTTP_METRIC_EXPORTER(j.METRIC),
    OTLP_HTTP_JSON_METRIC_EXPORTER(j.METRIC),
    OTLP_GRPC_PROFILES_EXPORTER(j.PROFILE);

    private final j a;

    k(j signal) {
        this.a = signal;
    }

    public j signal() {
        return a;
    }
}

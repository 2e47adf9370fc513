package io.opentelemetry.sdk.metrics;

// Stand-in for OpenTelemetry's SdkLongCounter.
public class r implements io.opentelemetry.api.metrics.l {
    public final String a;
    public final String b;
    public final String c;

    public r(m builder) {
        this.a = builder.a;
        this.b = builder.c;
        this.c = builder.d;
    }
}

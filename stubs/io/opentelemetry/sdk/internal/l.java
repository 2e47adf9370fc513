package io.opentelemetry.sdk.internal;

// Stand-in for OpenTelemetry's ComponentId.
public class l {
    public final k c;

    public l(k type) {
        this.c = type;
    }
}

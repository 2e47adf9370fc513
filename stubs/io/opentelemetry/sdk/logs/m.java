package io.opentelemetry.sdk.logs;

// Stand-in for OpenTelemetry's SdkLogger.
public class m implements io.opentelemetry.api.logs.f {
    public final String a;
    public final io.opentelemetry.api.common.b b;

    public m(String name, io.opentelemetry.api.common.b attributes) {
        this.a = name;
        this.b = attributes;
    }
}

package io.opentelemetry.sdk.internal;

// Stand-in for OpenTelemetry's semantic attribute keys.
public final class i {
    public static final String d = "server.address";
    public static final String e = "server.port";
}

package com.google.firebase.messaging;

// Stand-in for an OpenTelemetry logger provider: one logger per name and attributes.
public class r {
    /** As datatransport's WorkInitializer: the event store (b), the work scheduler (c) and the guard (d). */
    public Object b;
    public Object c;
    public Object d;

    private final java.util.Map<String, io.opentelemetry.sdk.logs.m> loggers = new java.util.HashMap<>();

    public synchronized Object a(io.opentelemetry.api.common.b attributes, String name) {
        return loggers.computeIfAbsent(name, n -> new io.opentelemetry.sdk.logs.m(n, attributes));
    }
}

package com.payu.nfc.iso7816emv;

/**
 * Merged helper class: the throw helpers that generated code calls across the tree, and a function
 * object whose kind picks what it builds (14: an OpenTelemetry long counter from its builder).
 */
public class g implements java.util.function.Function<Object, Object> {
    public final int kind;

    public g(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 14:
                return new io.opentelemetry.sdk.metrics.r((io.opentelemetry.sdk.metrics.m) input);
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }

    public static void e(String message) {
        throw new NullPointerException(message);
    }

    public static void p(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void q(String message) {
        throw new IllegalStateException(message);
    }
}

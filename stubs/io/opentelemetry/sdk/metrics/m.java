package io.opentelemetry.sdk.metrics;

// Stand-in for OpenTelemetry's InstrumentBuilder.
public class m {
    public final String a;
    public final n b;
    public final o e;
    public final u f;
    public String c = "";
    public String d = "";

    public m(String name, n type, o valueType, u state) {
        this.a = name;
        this.b = type;
        this.e = valueType;
        this.f = state;
    }

    /** Builds an instrument with the given factory and registers it on the shared state. */
    public Object b(java.util.function.Function<? super m, ?> factory) {
        Object instrument = factory.apply(this);
        f.a.add(instrument);
        return instrument;
    }

    public String e(String builderName) {
        return builderName + "{descriptor=" + a + "/" + b + "/" + e + ", description=" + c + ", unit=" + d + "}";
    }
}

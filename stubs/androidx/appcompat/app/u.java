package androidx.appcompat.app;

// Stand-in for an obfuscated holder of the application Context (datatransport creation context).
public class u {
    public final Object b;

    public u(Object context) {
        this.b = context;
    }
}

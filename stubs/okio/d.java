package okio;

// Stand-in for outlined throw helpers.
public final class d {
    public static void d(String message) throws java.io.IOException {
        throw new java.io.IOException(message);
    }

    public static void e(String message) {
        throw new IllegalArgumentException(message);
    }
}

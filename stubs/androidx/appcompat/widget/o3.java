package androidx.appcompat.widget;

// Stand-in for outlined throw helpers.
public final class o3 {
    public static void f(String a, String b, String c, Class<?> d) {
        throw new IllegalArgumentException(a + b + c + d);
    }

    public static void r(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }
}

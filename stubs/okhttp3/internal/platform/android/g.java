package okhttp3.internal.platform.android;

// Stand-in for OkHttp's Android platform logger: counts the null values it is told of.
public final class g {
    public static int a;

    public static synchronized int t() {
        return ++a;
    }
}

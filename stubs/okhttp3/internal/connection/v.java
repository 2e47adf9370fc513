package okhttp3.internal.connection;

// Stand-in for OkHttp's RoutePlanner.Plan.
public interface v {
    boolean isReady();

    u d();

    u f();

    p c();
}

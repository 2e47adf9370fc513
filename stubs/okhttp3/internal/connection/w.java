package okhttp3.internal.connection;

// Stand-in for OkHttp's RoutePlanner.
public interface w {
}

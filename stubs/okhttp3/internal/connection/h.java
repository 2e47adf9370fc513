package okhttp3.internal.connection;

// Stand-in for OkHttp's ExchangeFinder.
public interface h {
    p b();

    w c();
}

package okhttp3.internal.connection;

// Stand-in for OkHttp's RealConnection.
public class p {
    public final String a;

    public p(String route) {
        this.a = route;
    }
}

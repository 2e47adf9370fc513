package okhttp3.internal.connection;

// Stand-in for OkHttp's ConnectResult.
public class u {
    public final v b;
    public final Throwable c;

    /**
     * Takes no producing plan, unlike OkHttp's ConnectResult, which also holds one.
     */
    public u(v nextPlan, Throwable failure) {
        this.b = nextPlan;
        this.c = failure;
    }
}

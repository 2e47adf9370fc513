package okhttp3.internal.connection;

// Stand-in for OkHttp's RealRoutePlanner: deferred plans first, then its plans in order.
public class s implements w {
    public final Call k = new Call();
    public final java.util.ArrayDeque<v> o = new java.util.ArrayDeque<>();
    private final java.util.ArrayDeque<v> a;

    public static final class Call {
        public volatile boolean a;

        public boolean p() {
            return a;
        }
    }

    public s(java.util.List<v> plans) {
        this.a = new java.util.ArrayDeque<>(plans);
    }

    public v j() throws java.io.IOException {
        v plan = o.isEmpty() ? a.poll() : o.poll();
        if (plan == null) {
            throw new java.io.IOException("exhausted all routes");
        }
        return plan;
    }

    /**
     * Ignores the failed connection, which OkHttp's planner may use to pick a retry route.
     */
    public boolean a(p failedConnection) {
        return !o.isEmpty() || !a.isEmpty();
    }
}

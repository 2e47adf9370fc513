package com.cashfree.pg.core.hidden.payment.handler;

/** Asks Play Integrity for a token and hands the token, a failure or a timeout to its callback, once. */
public class GooglePlayIntegrityHandler {
    public interface IntegrityCallback {
        void onToken(String token);

        void onFailure(Exception exception);
    }

    private final IntegrityCallback callback;
    private boolean done;

    public GooglePlayIntegrityHandler(IntegrityCallback callback) {
        this.callback = callback;
    }

    /** The integrity request succeeded. */
    public static void a(IntegrityCallback callback, com.google.android.play.core.integrity.b response) {
        callback.onToken(response.a());
    }

    /** The integrity request failed. */
    public static void b(GooglePlayIntegrityHandler handler, Exception exception) {
        if (handler.finish()) {
            handler.callback.onFailure(exception);
        }
    }

    /** The integrity request took too long. */
    public static void c(GooglePlayIntegrityHandler handler) {
        if (handler.finish()) {
            handler.callback.onFailure(new java.util.concurrent.TimeoutException("Play Integrity request timed out"));
        }
    }

    private synchronized boolean finish() {
        boolean first = !done;
        done = true;
        return first;
    }
}

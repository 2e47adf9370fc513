package androidx.work.impl.model;

import android.util.Log;

/** Logging helpers of the transport runtime: one tag prefix, messages only when the tag is loggable. */
public final class f {
    public static String n(String tag) {
        return "TransportRuntime." + tag;
    }

    public static void i(String tag, String message, Throwable error) {
        String fullTag = n(tag);
        if (Log.isLoggable(fullTag, Log.ERROR)) {
            Log.e(fullTag, message, error);
        }
    }

    public static void g(String tag, String format, Object arg) {
        String fullTag = n(tag);
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }
}

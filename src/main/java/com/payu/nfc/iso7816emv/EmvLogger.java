/*
 * Writes messages to Android's Log under one tag and sends every alias to either the error level
 * or the debug level.
 */
package com.payu.nfc.iso7816emv;

import android.util.Log;

/**
 * The SDK's one logger: callers use several names for "log a message".
 */
public final class EmvLogger {
    private static final String TAG = "PayU";

    private EmvLogger() {
    }

    public static void logError(String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null on.
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * This only logs at error level; it throws nothing and sends the message nowhere else.
     */
    public static void reportError(String message) {
        logError(message);
    }

    public static void l(String message) {
        log(message);
    }
}

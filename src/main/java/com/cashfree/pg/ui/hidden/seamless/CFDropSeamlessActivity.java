package com.cashfree.pg.ui.hidden.seamless;

import android.app.Activity;
import android.util.Log;

/** The seamless (drop-in) checkout screen. */
public class CFDropSeamlessActivity extends Activity {
    /** Logs a message of the seamless flow. */
    public static void p(String message) {
        Log.d("CFDropSeamlessActivity", message);
    }
}

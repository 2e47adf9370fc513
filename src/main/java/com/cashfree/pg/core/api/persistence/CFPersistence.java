/*
 * Shares one process-wide instance that keeps the payment session id in a private preferences
 * file. preferences is null until init runs, so the getter and setter fail if called before it.
 */
package com.cashfree.pg.core.api.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored values, in SharedPreferences; init(Context) comes first. */
public final class CFPersistence {
    private static final CFPersistence INSTANCE = new CFPersistence();
    private static final String PAYMENT_SESSION_ID = "payment_session_id";
    private SharedPreferences preferences;

    public static CFPersistence getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("cf_persistence", Context.MODE_PRIVATE);
    }

    public void setPaymentSessionID(String paymentSessionID) {
        // apply writes to disk in the background, but the new value can be read back at once.
        preferences.edit().putString(PAYMENT_SESSION_ID, paymentSessionID).apply();
    }

    public String getPaymentSessionID() {
        return preferences.getString(PAYMENT_SESSION_ID, null);
    }
}

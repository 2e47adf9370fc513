// Stand-in for Firebase Messaging's WakeLockHolder (obfuscated a0): completes a wakeful intent.
package com.google.firebase.messaging;

import android.content.Intent;

public final class a0 {
    public static final String EXTRA_WAKEFUL_INTENT = "com.google.firebase.iid.WakeLockHolder.wakefulintent";

    /** Marks the intent's wake lock as released. */
    public static void c(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_WAKEFUL_INTENT, false)) {
            intent.removeExtra(EXTRA_WAKEFUL_INTENT);
        }
    }
}

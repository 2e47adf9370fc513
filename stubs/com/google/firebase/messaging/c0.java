// Stand-in for Firebase Messaging's bind request (obfuscated c0): an intent and the task finished with it.
package com.google.firebase.messaging;

import android.content.Intent;

public final class c0 {
    public final Intent a;
    public final com.google.android.gms.tasks.i b = new com.google.android.gms.tasks.i();

    public c0(Intent intent) {
        this.a = intent;
    }
}

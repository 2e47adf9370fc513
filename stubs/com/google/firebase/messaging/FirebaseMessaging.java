// Stand-in for FirebaseMessaging: the token the messaging service gave, or SERVICE_NOT_AVAILABLE.
package com.google.firebase.messaging;

import java.io.IOException;

public class FirebaseMessaging {
    private final String token;

    public FirebaseMessaging(String token) {
        this.token = token;
    }

    /** blockingGetToken */
    public Object a() throws IOException {
        if (token == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return token;
    }
}

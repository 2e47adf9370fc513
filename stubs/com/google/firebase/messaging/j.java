// Stand-in for Firebase Messaging's analytics (j): logs the notification intent it is given.
package com.google.firebase.messaging;

import android.content.Intent;
import android.util.Log;

public class j {
    public static void a(Intent intent) {
        Log.d("FirebaseMessaging", "Notification received: " + intent.getAction());
    }
}

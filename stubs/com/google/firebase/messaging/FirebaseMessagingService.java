// Stand-in for Firebase messaging's push service: finishing a handled intent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The intent's handling is done: the service stops itself. */
    public void a(Intent intent) {
        Log.d("FirebaseMessaging", "finished " + intent.getAction());
        stopSelf();
    }
}

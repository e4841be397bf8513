// Stand-in for Firebase Cloud Messaging (firebase-messaging, not served here): no push service is
// reached, no token is issued and nothing is delivered unless a test hands a RemoteMessage to the
// service itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

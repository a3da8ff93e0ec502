// Stand-in for Firebase Cloud Messaging (FirebaseMessagingService), used because the Firebase SDK
// is not served by any registry here. Nothing delivers messages; a test hands a RemoteMessage to
// the app's subclass directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

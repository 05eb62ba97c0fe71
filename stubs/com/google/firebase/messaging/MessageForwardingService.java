/*
 * Stand-in for MessageForwardingService of Firebase's messaging library for Unity, which no
 * registry serves: a plain Service that takes the forwarded RECEIVE intent (there is no Unity
 * messaging plug-in here to hand it to) and logs it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MessageForwardingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only logs, where Firebase's service passes the message on to the Unity plug-in.
        Log.i("MessageForwardingService", "forwarded " + intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

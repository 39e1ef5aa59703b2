// Stand-in for Google Play services' GcmListenerService (not served here): started with a message
// intent, it hands "from" and the other extras to onMessageReceived on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            public void run() {
                Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
                String from = data.getString("from");
                data.remove("from");
                onMessageReceived(from, data);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

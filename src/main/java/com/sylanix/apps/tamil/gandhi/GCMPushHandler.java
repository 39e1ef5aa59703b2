/*
 * Receives push messages from Google Cloud Messaging and turns them into a system notification.
 * onMessageReceived shows a notification only when both the title and the summary are present.
 * sendNotification downloads the optional image and builds a PendingIntent that opens
 * GCMPushReceiveActivity with the Play link and message id. It then posts either a big-picture
 * notification or a plain text one. Both branches use notification id 0, so a new message replaces
 * the one already shown instead of adding another.
 */
package com.sylanix.apps.tamil.gandhi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GCMPushHandler extends GcmListenerService {

    private Context context;

    public GCMPushHandler(Context context) {
        super();
        this.context = context;
    }

    /**
     * No-argument constructor, which the system needs to instantiate the service.
     */
    public GCMPushHandler() {
        super();
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        Log.d("WHILOGS", "Push Message Received: " + from);
        if (data!=null) {
            try {
                if (data.getString("messageTitle") != null && data.getString("messageSummary") != null)
                    sendNotification(data.getString("messageTitle"), data.getString("messageSummary"), data.getString("messageImageUrl"), data.getString("messageGooglePlayLink"), data.getString("messageId"));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void sendNotification(String messageTitle, String messageSummary, String messageImageUrl, String messageGooglePlayLink, String messageId) {
        Bitmap remote_picture = null;
        // The launcher icon is the large icon in both branches; the downloaded picture only ever
        // appears as the expanded big picture.
        Bitmap defaultLargeIconPicture = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        try {

            // A null or malformed messageImageUrl makes new URL throw MalformedURLException, a
            // subclass of IOException. The catch below then leaves remote_picture null, which
            // selects the plain notification. decodeStream also returns null for data it cannot
            // decode.
            URL url = new URL(messageImageUrl);
            InputStream in = url.openConnection().getInputStream();
            remote_picture = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent receiveIntent = new Intent(this, GCMPushReceiveActivity.class);
        receiveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        receiveIntent.putExtra("googlePlayLink", messageGooglePlayLink);
        receiveIntent.putExtra("messageId", messageId);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so tapping opens the activity with the latest message's link and id.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, receiveIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // BigPictureStyle needs API 16 (Jelly Bean) and a decoded image. Without either, the
        // compat builder below is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && remote_picture != null){
            // The summary goes in as sub-text here, but as content text in the fallback branch.
            Notification notification = new Notification.Builder(getBaseContext())
                    .setContentTitle(messageTitle)
                    .setSubText(messageSummary)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.small_icon)
                    .setLargeIcon(defaultLargeIconPicture)
                    .setStyle(new Notification.BigPictureStyle()
                            .bigPicture(remote_picture))
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();
            mNotifyMgr.notify(0, notification);
        } else {
            Notification notification = new NotificationCompat.Builder(getBaseContext())
                    .setContentTitle(messageTitle)
                    .setContentText(messageSummary)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.small_icon)
                    .setLargeIcon(defaultLargeIconPicture)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();
            mNotifyMgr.notify(0, notification);
        }
    }
}

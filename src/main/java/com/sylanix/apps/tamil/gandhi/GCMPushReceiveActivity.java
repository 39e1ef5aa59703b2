/*
 * Opens when the user taps a push notification, reports the tap to the server and then sends the
 * user on. If a message id came with the intent, it posts messageId and receiverAppId as JSON
 * through GCMConnection to the pushAnalytics endpoint under baseUrl. It then opens the app itself,
 * an http link in a browser, or a Play Store address built from a prefix plus the link.
 */
package com.sylanix.apps.tamil.gandhi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMPushReceiveActivity extends Activity {

    /**
     * Passed to GCMConnection, which echoes it in its broadcast so listeners can recognise
     * acknowledgement responses.
     */
    private final String pushAckAction = "receive-ack-message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_gcm_push);

        String messageID = getIntent().getStringExtra("messageId");

        String googlePlayLink = getIntent().getStringExtra("googlePlayLink");

        if(messageID != null)
        {
            JSONObject pushAnalytics = new JSONObject();
            try {
                pushAnalytics.put("messageId", messageID);
                pushAnalytics.put("receiverAppId", getApplicationContext().getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // service to call the push acknowledgment status.
            Intent pushReceivedIntent = new Intent(this, GCMConnection.class);
            pushReceivedIntent.putExtra("pushInformation", pushAnalytics.toString());
            pushReceivedIntent.putExtra("method","POST");
            pushReceivedIntent.putExtra("action",pushAckAction);
            pushReceivedIntent.putExtra("url", getString(R.string.baseUrl) + "pushAnalytics");
            startService(pushReceivedIntent);
        }

        // A missing or empty link falls back to the app's own launch intent.
        if(googlePlayLink == null || googlePlayLink.length() == 0) {
            // start the launching activity
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(launchIntent);
        }

        // if google play link starts from http, then open the link in a browser
        else if(googlePlayLink.toLowerCase().startsWith("http")){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayLink)));
        } else{
            // Any link not starting with "http" (checked case-insensitively) is appended to the
            // play_store_direct_url string.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_direct_url) + googlePlayLink)));
        }
    }
}

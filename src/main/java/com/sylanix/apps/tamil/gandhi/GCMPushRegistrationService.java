/*
 * Gets this app's GCM registration token and sends it to the backend. onHandleIntent asks
 * InstanceID for a token for the configured sender id. It wraps the token in JSON with the package
 * name and the device's ANDROID_ID, then posts it to baseUrl + "savegcmid" through httpConnection.
 * A 200 reply stores a true registration flag in the app's shared preferences under the keys from
 * AppConstants. httpConnection returns the HTTP status, or 0 when the request fails before a code
 * is read.
 */
package com.sylanix.apps.tamil.gandhi;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMPushRegistrationService extends IntentService {
    public GCMPushRegistrationService(){
        super("GCMPushRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            // getToken may block on network work, which the IntentService worker thread allows. It
            // throws IOException on failure, and the catch below only logs it, so nothing is
            // posted or stored.
            String registerID = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // A null token skips the server call entirely, leaving the registration flag unset.
            if(registerID!=null){
                String appPackageName = getApplicationContext().getPackageName();
                JSONObject gcmInformation = new JSONObject();
                gcmInformation.put("gcmId", registerID);
                gcmInformation.put("appId", appPackageName);
                // ANDROID_ID identifies the device alongside the token and package name.
                gcmInformation.put("deviceId",Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

                //calling httpConnection method of the class to passer the information
                httpConnection(getString(R.string.baseUrl) + "savegcmid",
                        gcmInformation.toString(), "POST");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Same request sequence as GCMConnection.httpConnection, but it returns the status code
     * instead of the body and records success in preferences.
     */
    public int httpConnection(String url, String json, String method){
        int responseCode = 0;
        HttpURLConnection huc = null;
        try {
            URL u = new URL(url);
            huc = (HttpURLConnection) u.openConnection();

            huc.setRequestMethod(method);
            huc.setRequestProperty("Content-Type", "application/json");
            if (json!=null) huc.setDoOutput(true);
            huc.connect();

            if (json!=null) {
                OutputStream os = huc.getOutputStream();
                OutputStreamWriter out = new OutputStreamWriter(os);
                out.write(json);
                out.flush();
                out.close();
                os.close();
            }

            responseCode = huc.getResponseCode();

            InputStream in;
            // Only exactly 200 counts as registered. For example, 201 reads the error stream and
            // leaves the flag untouched.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = huc.getInputStream();

                //Settings the acknowledgement of successful registration status to shared perference.
                SharedPreferences prefs = getSharedPreferences(AppConstants.APP_PREF_KEY, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(AppConstants.APP_PREF_GCM_PUSH_REGISTRATION_STATUS, true);
                // commit writes synchronously, which is acceptable here because this runs on the
                // service's background thread.
                editor.commit();

            } else {
                in = huc.getErrorStream();
            }
            // The text is discarded. The call serves only to read the stream to the end and close
            // it.
            convertStreamToString(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (huc != null) huc.disconnect();
        }
        // Stays 0 if an IOException occurred before getResponseCode returned.
        return responseCode;
    }

    /**
     * Reads the whole stream, adding the platform line separator after every line, and always
     * closes it. A null stream gives "".
     */
    private static String convertStreamToString(InputStream is) {

    	StringBuilder sb = null;
    	if (is != null) {
    		sb = new StringBuilder();
    		String line;
    		try {
    			BufferedReader    reader = new BufferedReader(new InputStreamReader(is));
    			while ((line = reader.readLine()) != null) {
    				sb.append(line).append(System.getProperty("line.separator"));
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				is.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return sb.toString();
    	} else {
    		return "";
    	}
    }
}

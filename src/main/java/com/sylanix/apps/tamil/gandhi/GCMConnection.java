/*
 * Runs one HTTP request per incoming intent on the IntentService worker thread and broadcasts the
 * outcome. onHandleIntent reads the URL, method and optional JSON body from the intent extras. It
 * then calls httpConnection, which sets the responseCode field and returns the response body as
 * text. Finally it sends a "pushServerResponse" broadcast carrying the code, the body and the
 * caller's action string. responseCode is state shared between the two methods and is reset at the
 * start of each request.
 */
package com.sylanix.apps.tamil.gandhi;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class GCMConnection extends IntentService {

    /**
     * Written by httpConnection and read right afterwards in onHandleIntent. IntentService handles
     * one intent at a time, so the codes of separate requests do not interleave.
     */
    private int responseCode = 0;

    public GCMConnection() {
        super("GCMConnection");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String url = intent.getStringExtra("url");
        String method = intent.getStringExtra("method");

        String json = intent.getStringExtra("pushInformation");

        // If the request fails with an IOException, response is "" and responseCode is 0.
        String response = httpConnection(url, json, method);

        Intent responseIntent = new Intent("pushServerResponse");
        responseIntent.putExtra("responseCode", responseCode);
        responseIntent.putExtra("response", response);
        // Echoes the requester's action back so a receiver can tell which kind of request this
        // response belongs to.
        responseIntent.putExtra("action", intent.getStringExtra("action"));
        sendBroadcast(responseIntent);
        Log.d("WHILOGS",response);
    }

    private String httpConnection(String url, String json, String method){
        String jsonString = "";
        // Reset so a failed request reports 0 rather than the previous request's code.
        responseCode = 0;
        HttpURLConnection huc = null;
        try {
            URL u = new URL(url);
            huc = (HttpURLConnection) u.openConnection();

            huc.setRequestMethod(method);
            huc.setRequestProperty("Content-Type", "application/json");
            // setDoOutput has to be set before connect(). Only requests that carry a body enable
            // output.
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

            Log.e("response code", String.valueOf(responseCode));
            // Only exactly 200 reads the normal stream. Any other code reads the error stream,
            // which can be null; convertStreamToString maps null to "".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = huc.getInputStream();
            } else {
                in = huc.getErrorStream();
            }
            jsonString = convertStreamToString(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on IOException, so the connection is released either way.
            if (huc != null) huc.disconnect();
        }
        return jsonString;
    }

    /**
     * Reads the stream line by line and appends the platform line separator after each line, so
     * the result always ends with a separator even if the body did not. A read error keeps the
     * text read so far, and the stream is closed in every case.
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

/*
 * Runs the push registration, analytics and notification code against a local HttpServer on the
 * loopback port that R.string.baseUrl points to. The handler records each request as its path plus
 * body. It answers /image with the launcher icon PNG and every other path with a small JSON body
 * holding the status field, and it also sends that field as the HTTP code, so tests change status
 * or stop the server to reach the failure paths. Services are built with Robolectric and their
 * onHandleIntent is called directly, so the requests run on the test thread before the assertions.
 */
package com.sylanix.apps.tamil.gandhi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Against a server on this machine at R.string.baseUrl's loopback port. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final String baseUrl = application.getString(R.string.baseUrl);
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    /**
     * The handler reads this on each request, so changing it inside a test changes both the
     * response code and the JSON body from then on.
     */
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        // The port must match the one in baseUrl; a backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18642), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is decoded as UTF-8 and stored after one space, which posted() strips off
            // again by the path's length.
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] answer = path.equals("/image") ? Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/ic_launcher.png"))
                    : ("{\"status\":" + status + "}").getBytes();
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Only the first recorded request is checked, so each test using this expects the request it
     * cares about to be the first; it throws if none was made.
     */
    private JSONObject posted(String path) throws Exception {
        assertTrue(requests.get(0).startsWith(path + " "));
        return new JSONObject(requests.get(0).substring(path.length() + 1));
    }

    private boolean registered() {
        return Screens.preferences().getBoolean(AppConstants.APP_PREF_GCM_PUSH_REGISTRATION_STATUS, false);
    }

    /**
     * GCMConnection reports its result through broadcasts, so the newest one is the result of the
     * last call; this throws if nothing was broadcast.
     */
    private Intent lastBroadcast() {
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1);
    }

    /**
     * Builds the message bundle under the keys the handler reads, delivers it through
     * onMessageReceived, and returns notification id 0, or null when nothing was posted.
     */
    private Notification notification(String imageUrl, String title) {
        Bundle data = new Bundle();
        data.putString("messageTitle", title);
        data.putString("messageSummary", "summary");
        data.putString("messageImageUrl", imageUrl);
        data.putString("messageGooglePlayLink", "com.other.app");
        data.putString("messageId", "m1");
        Robolectric.buildService(GCMPushHandler.class).create().get().onMessageReceived("sender", data);
        return shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void launchRegistersTheTokenUntilTheServerAccepts() throws Exception {
        // ANDROID_ID is fixed so that the posted deviceId can be checked against a known value.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Screens.launch();
        Intent start = shadowOf(application).getNextStartedService();
        assertEquals(GCMPushRegistrationService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(GCMPushRegistrationService.class, start).create().get().onHandleIntent(start);

        JSONObject registration = posted("/savegcmid");
        assertFalse(registration.getString("gcmId").isEmpty());
        assertEquals("com.sylanix.apps.tamil.gandhi", registration.getString("appId"));
        assertEquals("device-1", registration.getString("deviceId"));
        assertTrue(registered());
        // After the server has accepted the token, a second launch starts no registration service.
        Screens.launch();
        assertNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void anErrorStatusOrNoServerIsNotTakenAsSuccess() {
        // With status 500, registration makes a single request and is not marked done.
        // GCMConnection still broadcasts the 500 code and the body followed by a newline. With the
        // server stopped, it broadcasts code 0 and an empty response instead.
        status = 500;
        Robolectric.buildService(GCMPushRegistrationService.class).create().get().onHandleIntent(new Intent());
        assertEquals(1, requests.size());
        assertFalse(registered());
        Intent request = new Intent().putExtra("url", baseUrl + "pushAnalytics").putExtra("method", "POST");
        Robolectric.buildService(GCMConnection.class).create().get().onHandleIntent(request);
        assertEquals(500, lastBroadcast().getIntExtra("responseCode", -1));
        assertEquals("{\"status\":500}\n", lastBroadcast().getStringExtra("response"));

        server.stop(0);
        Robolectric.buildService(GCMPushRegistrationService.class).create().get().onHandleIntent(new Intent());
        assertFalse(registered());
        Robolectric.buildService(GCMConnection.class).create().get().onHandleIntent(request);
        assertEquals(0, lastBroadcast().getIntExtra("responseCode", -1));
        assertEquals("", lastBroadcast().getStringExtra("response"));
    }

    @Test
    public void aMessagePostsABigPictureNotificationThatOpensThePush() {
        Notification notification = notification(baseUrl + "image", "title");
        // The template extra holds the style's class name; BigPictureStyle appears only when the
        // image could be fetched.
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GCMPushReceiveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.other.app", open.getStringExtra("googlePlayLink"));
        assertEquals("m1", open.getStringExtra("messageId"));
    }

    @Test
    public void anUnreachableImageGivesAPlainNotificationAndNoTitleNone() {
        server.stop(0);
        Notification notification = notification(baseUrl + "image", "title");
        // Without the image, the notification has no template and shows the summary as its text;
        // after cancelAll, a message with neither image nor title posts nothing, so id 0 is null.
        assertNull(notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("summary", notification.extras.getString(Notification.EXTRA_TEXT));
        ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        assertNull(notification(null, null));
    }

    @Test
    public void openingAPushAcknowledgesItAndRoutesTheUser() throws Exception {
        // Opening a push starts a GCMConnection service that posts the messageId and the receiving
        // app's id to /pushAnalytics. The broadcast result is tagged pushServerResponse and
        // receive-ack-message, and with no link the activity moves on to LaunchActivity.
        GCMPushReceiveActivity activity = Robolectric.buildActivity(GCMPushReceiveActivity.class,
                new Intent().putExtra("messageId", "m1")).setup().get();
        Intent ack = shadowOf(application).getNextStartedService();
        Robolectric.buildService(GCMConnection.class, ack).create().get().onHandleIntent(ack);
        JSONObject acknowledgement = posted("/pushAnalytics");
        assertEquals("m1", acknowledgement.getString("messageId"));
        assertEquals("com.sylanix.apps.tamil.gandhi", acknowledgement.getString("receiverAppId"));
        assertEquals("pushServerResponse", lastBroadcast().getAction());
        assertEquals(200, lastBroadcast().getIntExtra("responseCode", -1));
        assertEquals("{\"status\":200}\n", lastBroadcast().getStringExtra("response"));
        assertEquals("receive-ack-message", lastBroadcast().getStringExtra("action"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A link that is already a URL is opened as it is, while a bare package name is turned
        // into the app's store details URI.
        for (String[] route : new String[][] {{"http://localhost/page", "http://localhost/page"},
                {"com.other.app", "market://details?id=com.other.app"}}) {
            activity = Robolectric.buildActivity(GCMPushReceiveActivity.class,
                    new Intent().putExtra("googlePlayLink", route[0])).setup().get();
            assertEquals(route[1], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}

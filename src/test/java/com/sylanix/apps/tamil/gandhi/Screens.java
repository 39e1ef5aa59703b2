package com.sylanix.apps.tamil.gandhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app's screens and taps them as a user would. */
class Screens {
    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.APP_PREF_KEY, 0);
    }

    static LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    static ActivityController<ReaderActivity> reader(Intent intent) {
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup();
    }

    /** Taps the view and returns the activity it started, or null. */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a button of the dialog on screen and returns the activity it started, or null. */
    static Intent tapDialog(Activity activity, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}

/*
 * Sets two app-wide display flags once at startup, creates one analytics Tracker on first request,
 * and keeps a content path and an images flag for other code to set and read. The rate-us state in
 * preferences is a stored version number, rated and denied flags, and an open counter.
 * LaunchActivity calls canRatingNowShown in onCreate to advance the counter and decide whether to
 * prompt, and the popup's buttons record the answer through setUserRated, setUserDenied or
 * resetTotalTimesPlayed. Every write uses commit, so the value is stored before the method
 * returns.
 */
package com.sylanix.apps.tamil.gandhi;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds app-wide flags and the rate-us counters, which are kept in the "SYLANIX_READER_APP"
 * preferences.
 */
public class ReaderApplication extends Application {
	public boolean isOlderAndroidVersion;
	public boolean isBMLInTamilFormat;
	private String contentPath;
	private boolean imgsExist;
	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Devices below Jelly Bean take the text conversion and bundled-font path in
		// LaunchActivity.
		isOlderAndroidVersion = (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN);
		// The resource text is compared case-insensitively with "true"; any other value leaves the
		// flag false.
		isBMLInTamilFormat = getResources().getString(R.string.is_bml_native_text).toLowerCase().equals("true");
		Log.d("WHIREADER", "Older Version: " + isOlderAndroidVersion + " BML:" + isBMLInTamilFormat);
	}

    /**
     * Created lazily on the first call and reused afterwards; synchronized so that threads calling
     * at the same time still share a single Tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.enableAutoActivityReports(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
            mTracker.enableExceptionReporting(true);
            mTracker.enableAutoActivityTracking(true);
        }
        return mTracker;
    }

	public String getContentPath() {
		return contentPath;
	}

	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}

	public boolean isImgsExist() {
		return imgsExist;
	}

	public void setImgsExist(boolean imgsExist) {
		this.imgsExist = imgsExist;
	}

	public boolean canRatingNowShown() {
		Log.d("WHIREADER", "canRatingNowShown Invoked");
		SharedPreferences preferences = getSharedPreferences("SYLANIX_READER_APP", Activity.MODE_PRIVATE);
		// When the stored version is behind AppConstants.GAME_CURRENT_VERSION_NO, or absent and
		// read as 0, all rate-us state is cleared, this launch counts as the first, and no prompt
		// is shown.
		if (preferences.getInt("GAME_CURRENT_VERSION_NO", 0) < AppConstants.GAME_CURRENT_VERSION_NO) {
			Log.d("WHIREADER", "New Version, resetting the param");
			// A new version to be released, reset the values
			resetRateusParams();
			setTotalTimesPlayed(1);
		}
		else {
			boolean hasUserRated = preferences.getBoolean("RATEUS_HAS_USER_RATED", false);
			boolean hasUserDenied = preferences.getBoolean("RATEUS_HAS_USER_DENIED", false);
			int totalTimesUserOpened = preferences.getInt("RATEUS_TOTAL_TIMES_OPENED", 0);
			Log.d("WHIREADER", "Same version, checking the params [" + hasUserRated + "][" + hasUserDenied + "][" + totalTimesUserOpened + "]");

			if (!hasUserRated && !hasUserDenied) {
				// Trace after a version reset: that launch stores 1, the next three read 1, 2 and
				// 3 and store 2, 3 and 4, and the fifth reads 4, zeroes the counter and returns
				// true. After a rating or a denial the counter keeps growing but never triggers a
				// prompt until the version changes.
				if (totalTimesUserOpened > 3) {
					// Timed nagging, as user has started the app more than 3 times
					resetTotalTimesPlayed();
					return true;
				}
			}
			setTotalTimesPlayed(preferences.getInt("RATEUS_TOTAL_TIMES_OPENED", 0) + 1);
		}
		return false;
	}

	/**
	 * Used both when a prompt is granted and by Remind Later, so counting restarts from 0.
	 */
	public void resetTotalTimesPlayed() {
		Log.d("WHIREADER", "resetTotalTimesPlayed");
		SharedPreferences preferences = getSharedPreferences("SYLANIX_READER_APP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("RATEUS_TOTAL_TIMES_OPENED", 0);
		editor.commit();
	}

	public int getTotalTimesPlayed() {
		SharedPreferences preferences = getSharedPreferences("SYLANIX_READER_APP", Activity.MODE_PRIVATE);
		return preferences.getInt("RATEUS_TOTAL_TIMES_OPENED", 0);
	}

	public void setUserRated() {
		Log.d("WHIREADER", "setUserRated");
		SharedPreferences preferences = getSharedPreferences("SYLANIX_READER_APP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("RATEUS_HAS_USER_RATED", true);
		editor.commit();
	}

	public void setUserDenied() {
		Log.d("WHIREADER", "setUserDenied");
		SharedPreferences preferences = getSharedPreferences("SYLANIX_READER_APP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("RATEUS_HAS_USER_DENIED", true);
		editor.commit();
	}

	public void setTotalTimesPlayed(int totalTimesOpened) {
		Log.d("WHIREADER", "setTotalTimesPlayed : " + totalTimesOpened);
		SharedPreferences preferences = getSharedPreferences("SYLANIX_READER_APP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("RATEUS_TOTAL_TIMES_OPENED", totalTimesOpened);
		editor.commit();
	}

	/**
	 * The flags, the counter and the current version are written in one commit, so the version
	 * check passes on later launches.
	 */
	private void resetRateusParams() {
		Log.d("WHIREADER", "resetRateusParams");
		SharedPreferences preferences = getSharedPreferences("SYLANIX_READER_APP", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("GAME_CURRENT_VERSION_NO", AppConstants.GAME_CURRENT_VERSION_NO);
		editor.putBoolean("RATEUS_HAS_USER_RATED", false);
		editor.putBoolean("RATEUS_HAS_USER_DENIED", false);
		editor.putBoolean("RATEUS_HAS_USER_ASKED_FIRST_TIME", false);
		editor.putInt("RATEUS_TOTAL_TIMES_OPENED", 0);
		editor.commit();
	}
}

/*
 * Holds the shared constant keys and values: the name of the app's SharedPreferences file, the
 * keys stored inside it, a log tag and an integer. The registration service uses the file name and
 * the registration-status key to record a successful GCM registration.
 */
package com.sylanix.apps.tamil.gandhi;

public class AppConstants {
	
	
    //Share perference definition

    public static final String APP_PREF_KEY = "SYLANIX_READER_APP";
    public static final String LAST_READ_SECTION = "section";
    public static final String LAST_READ_CHAPTER = "chapter";
    public static final String LAST_READ_PAGE = "page";
    public static final String LAST_READ_FONT = "font";
    public static final String LAST_READ_LAYOUT = "layout";
    public static final String LAST_READ_FONT_SIZE = "fontSize";
    public static final String APP_PREF_FAVORITE_PAGE = "favoritePage";
    public static final String APP_PREF_DOWNLOAD = "APP_PREF_DOWNLOAD";

    // log definition
    public static final String APP_LOG = "SYLANIX LOGGER";

    //GCM push
    public static final String APP_PREF_GCM_PUSH_REGISTRATION_STATUS = "gcmPushRegistrationStatus";

    public static final int GAME_CURRENT_VERSION_NO = 11;
}

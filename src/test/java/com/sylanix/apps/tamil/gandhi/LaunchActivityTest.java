/*
 * Drives LaunchActivity under Robolectric through the shared Screens helpers (launch, tap,
 * tapDialog, preferences, dialog and reader). It checks the three pages of the flipper, the intent
 * the section menu sends to ReaderActivity, how bookmarks are listed and deleted through the
 * favoritePage preference, the intents behind the help dialog, the lines logged under the Tracker
 * tag, and the rate-us counter that ReaderApplication keeps. Preferences are written before
 * launch() so that the activity reads them as it starts.
 */
package com.sylanix.apps.tamil.gandhi;

import static com.sylanix.apps.tamil.gandhi.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sylanix.apps.reader.utils.UnicodeUtil;
import com.sylanix.apps.tamil.gandhi.data.MenuData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * The displayed child tells which screen is up: 0 is the launch page, 1 the section menu and 2
     * the bookmarks, as the tests assert after each tap.
     */
    private static int page(LaunchActivity activity) {
        return ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getDisplayedChild();
    }

    @Test
    public void launchScreenShowsTitleAndTapTargets() {
        LaunchActivity activity = launch();
        assertEquals(0, page(activity));
        assertEquals("சத்திய சோதனை", ((TextView) activity.findViewById(R.id.title_text_top)).getText().toString());
        for (int id : new int[] {R.id.ad_banner_launch, R.id.title_image, R.id.read_now_btn, R.id.bookmarks_btn, R.id.help_us_btn}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void readNowListsSectionsAndAPartOpensTheReader() {
        // The stored reader settings must come through unchanged as the fontSize, fontFace and
        // readingMode extras checked below, so the menu hands the saved settings on to the reader.
        preferences().edit().putInt("fontSize", 4).putInt("font", 1).putInt("layout", 3).commit();
        LaunchActivity activity = launch();
        tap(activity, R.id.read_now_btn);
        assertEquals(1, page(activity));

        ExpandableListView menu = activity.findViewById(R.id.exp_list_view);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        assertEquals(11, adapter.getGroupCount());
        assertEquals(5, adapter.getChildrenCount(9));
        menu.expandGroup(9);
        // The flat position of child 1 counts the rows above it in the expanded list; clicking it
        // must send a one-based section 10 and chapter 2, with totalChapters equal to that group's
        // 5 children.
        int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(9, 1));
        menu.performItemClick(null, position, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("currentSection", 0));
        assertEquals(2, intent.getIntExtra("currentChapter", 0));
        assertEquals(5, intent.getIntExtra("totalChapters", 0));
        assertEquals(4, intent.getIntExtra("fontSize", 0));
        assertEquals(1, intent.getIntExtra("fontFace", 0));
        assertEquals(3, intent.getIntExtra("readingMode", 0));
    }

    @Test
    public void bookmarksListInReadModeColoursAndSkipMalformedEntries() {
        LaunchActivity activity = launch();
        tap(activity, R.id.bookmarks_btn);
        assertEquals(2, page(activity));
        assertTrue(activity.findViewById(R.id.empty_text_view).isShown());

        // Split on "~~", the first and last entries each have seven fields, while "bad~entry" has
        // too few and is dropped, so two rows remain; the last entry is section 3, chapter 1, page
        // index 4, font size 2, font 0, read mode 2 and the text "two".
        preferences().edit().putString("favoritePage", "~~1~2~0~2~0~0~one~~bad~entry~~3~1~4~2~0~2~two").commit();
        activity = launch();
        tap(activity, R.id.bookmarks_btn);
        ListView list = activity.findViewById(R.id.bookmarks_view);
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.empty_text_view).isShown());

        // Row 1 is the second entry kept. Its read mode 2 gives the ivory background and brown
        // text, the same colours as index 2 of ReaderActivity's tables. Its page index 4 is shown
        // as page 5, and section 3 takes title index 2.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(Color.argb(255, 233, 216, 188), ((ColorDrawable) row.getBackground()).getColor());
        TextView pageNo = row.findViewById(R.id.pageNo);
        assertEquals("5", pageNo.getText().toString());
        assertEquals(Color.argb(255, 68, 31, 3), pageNo.getCurrentTextColor());
        assertEquals(new MenuData().getMenuTitles().get(2), ((TextView) row.findViewById(R.id.sectionTitle)).getText().toString());
        assertEquals("two", ((TextView) row.findViewById(R.id.pageContent)).getText().toString());
    }

    @Test
    public void deleteRemovesTheTappedBookmark() {
        preferences().edit().putString("favoritePage", "~~1~1~0~2~0~0~a~~1~2~0~2~0~0~b~~2~1~0~2~0~0~c").commit();
        LaunchActivity activity = launch();
        tap(activity, R.id.bookmarks_btn);
        ListView list = activity.findViewById(R.id.bookmarks_view);
        // Tapping position 1 and then the negative button deletes only the middle entry; the
        // remaining entries keep their "~~" separators, as the expected string shows.
        list.performItemClick(null, 1, 1);
        tapDialog(activity, AlertDialog.BUTTON_NEGATIVE);

        assertEquals("~~1~1~0~2~0~0~a~~2~1~0~2~0~0~c", preferences().getString("favoritePage", null));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        tapDialog(activity, AlertDialog.BUTTON_NEGATIVE);
        list.performItemClick(null, 0, 0);
        tapDialog(activity, AlertDialog.BUTTON_NEGATIVE);
        // Once the last entry is deleted, the preference is an empty string, not absent, and the
        // empty-list text comes back.
        assertEquals("", preferences().getString("favoritePage", null));
        assertTrue(activity.findViewById(R.id.empty_text_view).isShown());
    }

    @Test
    public void backReturnsToTheLaunchPageThenLeaves() {
        LaunchActivity activity = launch();
        tap(activity, R.id.bookmarks_btn);
        // Back on a sub-page flips to page 0 without finishing the activity; only back on page 0
        // finishes it.
        activity.onBackPressed();
        assertEquals(0, page(activity));
        tap(activity, R.id.read_now_btn);
        activity.onBackPressed();
        assertEquals(0, page(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpUsRatesMailsAndShowsMoreApps() {
        LaunchActivity activity = launch();
        tap(activity, R.id.help_us_btn);
        // In the help dialog, the positive button opens the app's store page, the neutral button
        // opens a chooser around an ACTION_SENDTO mail intent, and the negative button opens an
        // https view intent; each choice logs a Tracker line with its own label.
        Intent rate = tapDialog(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.sylanix.apps.tamil.gandhi", rate.getDataString());

        tap(activity, R.id.help_us_btn);
        Intent chooser = tapDialog(activity, AlertDialog.BUTTON_NEUTRAL);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        tap(activity, R.id.help_us_btn);
        Intent moreApps = tapDialog(activity, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https", moreApps.getData().getScheme());

        String hits = ShadowLog.getLogsForTag("Tracker").toString();
        for (String label : new String[] {"Help Rating", "Help Mail", "Help More Apps"}) {
            assertTrue(hits.contains("label=" + label));
        }
    }

    @Test
    public void launchButtonsSendTheirEventsToTheTracker() {
        LaunchActivity activity = launch();
        tap(activity, R.id.read_now_btn);
        activity.onBackPressed();
        tap(activity, R.id.bookmarks_btn);
        activity.onBackPressed();
        // Tapping the title image is logged as the Last Read event.
        tap(activity, R.id.title_image);
        String hits = ShadowLog.getLogsForTag("Tracker").toString();
        for (String label : new String[] {"Read Now", "Bookmarks", "Last Read"}) {
            assertTrue(hits.contains("category=Launch, action=Click, label=" + label));
        }
    }

    @Test
    public void rateUsPopupComesOnEveryFifthOpenUntilRatedOrDeclined() {
        ReaderApplication application = (ReaderApplication) RuntimeEnvironment.getApplication();
        // The dialog helper returns null until a rate-us dialog has been created; later launches
        // leave the earlier dialog dismissed, which is why those checks use isShowing.
        for (int open = 1; open <= 4; open++) {
            launch();
            assertNull(dialog());
        }
        LaunchActivity activity = launch();
        assertTrue(dialog().isShowing());
        // Remind Later resets the open count to 0, so four more launches pass quietly and the
        // fifth asks again.
        tapDialog(activity, AlertDialog.BUTTON_NEUTRAL); // Remind Later
        assertEquals(0, application.getTotalTimesPlayed());

        for (int open = 1; open <= 4; open++) {
            launch();
            assertFalse(dialog().isShowing());
        }
        activity = launch();
        Intent rate = tapDialog(activity, AlertDialog.BUTTON_POSITIVE); // Rate Now
        assertEquals("market://details?id=com.sylanix.apps.tamil.gandhi", rate.getDataString());
        // Once Rate Now is chosen, no later launch shows the popup, even after ten of them.
        for (int open = 1; open <= 10; open++) {
            launch();
            assertFalse(dialog().isShowing());
        }

        // Clearing the rated flag with the count at 4 makes the next launch the fifth; choosing
        // Not Interested then blocks the popup even when the count is put back to 4.
        preferences().edit().putBoolean("RATEUS_HAS_USER_RATED", false).putInt("RATEUS_TOTAL_TIMES_OPENED", 4).commit();
        activity = launch();
        tapDialog(activity, AlertDialog.BUTTON_NEGATIVE); // Not Interested
        preferences().edit().putInt("RATEUS_TOTAL_TIMES_OPENED", 4).commit();
        launch();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void ratingCountResetsWhenTheStoredVersionIsOlder() {
        ReaderApplication application = (ReaderApplication) RuntimeEnvironment.getApplication();
        // A stored version number lower than the app's (10 here, written back as 11) resets the
        // rating state. The denied flag no longer blocks, the first call counts open 1 and returns
        // false, and the fifth call returns true and sets the count back to 0.
        preferences().edit().putInt("GAME_CURRENT_VERSION_NO", 10).putBoolean("RATEUS_HAS_USER_DENIED", true)
                .putInt("RATEUS_TOTAL_TIMES_OPENED", 9).commit();
        assertFalse(application.canRatingNowShown());
        assertEquals(1, application.getTotalTimesPlayed());
        assertEquals(11, preferences().getInt("GAME_CURRENT_VERSION_NO", 0));
        assertFalse(application.canRatingNowShown());
        assertFalse(application.canRatingNowShown());
        assertFalse(application.canRatingNowShown());
        assertTrue(application.canRatingNowShown());
        assertEquals(0, application.getTotalTimesPlayed());
    }

    @Test
    public void olderAndroidShowsTscTextInTheBundledFont() {
        ((ReaderApplication) RuntimeEnvironment.getApplication()).isOlderAndroidVersion = true;
        LaunchActivity activity = launch();
        TextView title = activity.findViewById(R.id.title_text_top);
        assertEquals(UnicodeUtil.unicode2tsc("சத்திய சோதனை"), title.getText().toString());
        ExpandableListView menu = activity.findViewById(R.id.exp_list_view);
        assertEquals(UnicodeUtil.unicode2tsc(new MenuData().getMenuTitles().get(0)), menu.getExpandableListAdapter().getGroup(0));
        TextView row = (TextView) menu.getExpandableListAdapter().getGroupView(0, false, null, menu);
        assertSame(title.getTypeface(), row.getTypeface());

        // With no saved position, the title image opens section 1, part 1 at its first page, and
        // the reader shows that page converted as well.
        ReaderActivity reader = reader(tap(activity, R.id.title_image)).get();
        TextView content = reader.findViewById(R.id.page_content);
        assertEquals(UnicodeUtil.unicode2tsc("பிரிவு 1, பகுதி 1: பக்கம் 1"), content.getText().toString());
    }
}

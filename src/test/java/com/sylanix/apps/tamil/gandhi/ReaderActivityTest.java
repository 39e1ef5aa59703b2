/*
 * Tests ReaderActivity under Robolectric by opening a part the way a user would. fromMenu drives
 * LaunchActivity's menu to get the intent that starts the reader, and the Screens helpers then tap
 * reader buttons. Each test checks the shown titles, the page text and counter, the text size,
 * typeface and colours, and the values kept in the app's shared preferences. Some tests seed those
 * preferences before the reader starts, and continueReopensTheSavedPosition and
 * aBookmarkIsListedAndOpensItsPage then reopen the reader from what a previous reader wrote.
 */
package com.sylanix.apps.tamil.gandhi;

import static com.sylanix.apps.tamil.gandhi.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {
    /** The intent that LaunchActivity's menu builds for a part, both 1-based. */
    private static Intent fromMenu(int section, int part) {
        LaunchActivity launch = launch();
        tap(launch, R.id.read_now_btn);
        ExpandableListView menu = launch.findViewById(R.id.exp_list_view);
        // The group must be expanded first, or its child has no flat-list position to click.
        menu.expandGroup(section - 1);
        // Section and part are 1-based, so (2, 1) means group 1, child 0; with only group 1 open,
        // that child sits at flat position 2, after the rows for group 0 and group 1.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(section - 1, part - 1)), 0);
        // This is the intent the child click started, or null if the click started nothing.
        return shadowOf(launch).getNextStartedActivity();
    }

    private static String text(ReaderActivity reader, int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    private static String page(ReaderActivity reader) {
        // Joins the body and the counter so one assertion checks both, e.g. "… பக்கம் 1 | 1 / 2".
        return text(reader, R.id.page_content) + " | " + text(reader, R.id.page_no);
    }

    @Test
    public void readsAPartPageByPageAndChangesItsSettings() {
        // The controller is kept so the test can later run pause, stop and destroy itself.
        ActivityController<ReaderActivity> controller = reader(fromMenu(1, 1));
        ReaderActivity reader = controller.get();
        assertEquals("பிறப்பும் தாய் தந்தையரும்", text(reader, R.id.section_title));
        assertEquals("பகுதி - 1", text(reader, R.id.chapter_title));
        assertEquals("பிரிவு 1, பகுதி 1: பக்கம் 1 | 1 / 2", page(reader));
        TextView content = reader.findViewById(R.id.page_content);
        assertEquals(Color.WHITE, content.getCurrentTextColor());
        assertEquals(18f, content.getTextSize(), 0.1f);

        tap(reader, R.id.next_btn);
        assertEquals("பிரிவு 1, பகுதி 1: பக்கம் 2 | 2 / 2", page(reader));
        // Next on a part's last page moves on to page 1 of the following part.
        tap(reader, R.id.next_btn);
        assertEquals("பகுதி - 2", text(reader, R.id.chapter_title));
        assertEquals("பிரிவு 1, பகுதி 2: பக்கம் 1 | 1 / 2", page(reader));

        // Size steps go by stored index: index 0 gives 14, 2 gives 18 and 3 gives 22, and a tap at
        // index 4 wraps back to 0.
        tap(reader, R.id.font_size_btn);
        assertEquals(22f, content.getTextSize(), 0.1f);
        assertEquals(Typeface.DEFAULT, content.getTypeface());
        tap(reader, R.id.font_btn);
        assertNotEquals(Typeface.DEFAULT, content.getTypeface());
        tap(reader, R.id.read_mode_btn);
        assertEquals(Color.argb(255, 233, 216, 188), ((ColorDrawable) reader.findViewById(R.id.reader_layout).getBackground()).getColor());
        assertEquals(Color.argb(255, 68, 31, 3), content.getCurrentTextColor());

        // The settings are read back only after destroy. "1 2 0 3 1 2" is section 1, chapter 2,
        // page 0 (the first page, stored 0-based), size index 3, font 1 and layout 2. Each default
        // differs from its expected value, so a missing key fails the test.
        controller.pause().stop().destroy();
        assertEquals("1 2 0 3 1 2", preferences().getInt("section", 0) + " " + preferences().getInt("chapter", 0) + " "
                + preferences().getInt("page", -1) + " " + preferences().getInt("fontSize", 0) + " "
                + preferences().getInt("font", 0) + " " + preferences().getInt("layout", 0));
    }

    @Test
    public void pagingStopsAtTheSectionsEndsAndCrossesParts() {
        ReaderActivity reader = reader(fromMenu(2, 1)).get();
        // Prev on a section's first page leaves the reader where it is.
        tap(reader, R.id.prev_btn);
        assertEquals("பிரிவு 2, பகுதி 1: பக்கம் 1 | 1 / 2", page(reader));

        reader = reader(fromMenu(2, 2)).get();
        // Prev on page 1 of part 2 goes back to the last page of part 1.
        tap(reader, R.id.prev_btn);
        assertEquals("பிரிவு 2, பகுதி 1: பக்கம் 2 | 2 / 2", page(reader));
        tap(reader, R.id.next_btn);
        tap(reader, R.id.next_btn);
        // Three taps: part 1 page 2, then part 2 page 1, then page 2, then no change at the
        // section's end.
        tap(reader, R.id.next_btn);
        assertEquals("பிரிவு 2, பகுதி 2: பக்கம் 2 | 2 / 2", page(reader));
    }

    @Test
    public void eachSettingWrapsToItsFirstValue() {
        // Each setting is seeded at its last value, so one tap on each must wrap it to its first.
        preferences().edit().putInt("fontSize", 4).putInt("font", 1).putInt("layout", 3).commit();
        ReaderActivity reader = reader(fromMenu(1, 1)).get();
        // Under layout 3 the background is not a plain ColorDrawable.
        assertFalse(reader.findViewById(R.id.reader_layout).getBackground() instanceof ColorDrawable);
        tap(reader, R.id.font_size_btn);
        tap(reader, R.id.font_btn);
        tap(reader, R.id.read_mode_btn);
        TextView content = reader.findViewById(R.id.page_content);
        assertEquals(14f, content.getTextSize(), 0.1f);
        assertEquals(Typeface.DEFAULT, content.getTypeface());
        assertEquals(Color.WHITE, ((ColorDrawable) reader.findViewById(R.id.reader_layout).getBackground()).getColor());
        assertEquals(Color.BLACK, content.getCurrentTextColor());
    }

    @Test
    public void continueReopensTheSavedPosition() {
        ActivityController<ReaderActivity> controller = reader(fromMenu(3, 2));
        tap(controller.get(), R.id.next_btn);
        tap(controller.get(), R.id.read_mode_btn);
        controller.pause().stop().destroy();

        // On a fresh LaunchActivity, tapping the title image starts the reader at the saved place.
        Intent resume = tap(launch(), R.id.title_image);
        ReaderActivity reader = reader(resume).get();
        assertEquals("பிரிவு 3, பகுதி 2: பக்கம் 2 | 2 / 2", page(reader));
        assertEquals(Color.argb(255, 68, 31, 3), ((TextView) reader.findViewById(R.id.page_content)).getCurrentTextColor());
    }

    @Test
    public void aBookmarkIsListedAndOpensItsPage() {
        preferences().edit().putInt("fontSize", 0).putInt("font", 1).putInt("layout", 0).commit();
        ReaderActivity reader = reader(fromMenu(4, 2)).get();
        tap(reader, R.id.next_btn);
        tap(reader, R.id.bookmark_btn);
        // The bookmark holds section, chapter, 0-based page, size index, font and layout, then the
        // page's label.
        assertEquals("~~4~2~1~0~1~0~பிரிவு 4, பகுதி 2: பக்கம் 2", preferences().getString("favoritePage", null));

        LaunchActivity launch = launch();
        tap(launch, R.id.bookmarks_btn);
        ListView list = launch.findViewById(R.id.bookmarks_view);
        assertEquals(1, list.getAdapter().getCount());
        // The list shows the page 1-based: stored index 1 appears as "2".
        TextView pageNo = list.getAdapter().getView(0, null, list).findViewById(R.id.pageNo);
        assertEquals("2", pageNo.getText().toString());
        assertEquals(Color.BLACK, pageNo.getCurrentTextColor());

        list.performItemClick(null, 0, 0);
        // The item click opens a dialog, and its positive button starts the reader.
        reader = reader(tapDialog(launch, AlertDialog.BUTTON_POSITIVE)).get();
        assertEquals("பிரிவு 4, பகுதி 2: பக்கம் 2 | 2 / 2", page(reader));
        TextView content = reader.findViewById(R.id.page_content);
        // The bookmark's own settings are applied: size index 0 gives 14 and font 1 a non-default
        // typeface.
        assertEquals(14f, content.getTextSize(), 0.1f);
        assertNotEquals(Typeface.DEFAULT, content.getTypeface());
        assertEquals(Color.BLACK, content.getCurrentTextColor());
    }
}

package com.sylanix.apps.tamil.gandhi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylanix.apps.reader.utils.UnicodeUtil;
import com.sylanix.apps.tamil.gandhi.data.MenuData;

import java.io.IOException;
import java.util.Scanner;

/**
 * Shows one part of a section page by page. The part's text is the asset
 * content/section_chapter.txt, with pages separated by an empty line.
 */
public class ReaderActivity extends Activity {
	// fontSize is an index into this table, in sp.
	private static final int[] FONT_SIZES = {14, 16, 18, 22, 26};
	// Read modes 0 to 3 are white, night, ivory and wooden, as in LaunchActivity's BookmarkAdapter.
	private static final int[] BACKGROUND_COLORS = {Color.WHITE, Color.BLACK, Color.argb(255, 233, 216, 188)};
	private static final int[] TEXT_COLORS = {Color.BLACK, Color.WHITE, Color.argb(255, 68, 31, 3), Color.WHITE};

	private ReaderApplication readerApplication;
	private Typeface fontFace;
	private int currentSection;
	private int currentChapter;
	private int totalChapters;
	private int currentPageIndex;
	private int fontSize;
	private int font;
	private int readingMode;
	private String[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reader);

		readerApplication = (ReaderApplication) getApplication();
		fontFace = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_face_url));

		Intent intent = getIntent();
		currentSection = intent.getIntExtra("currentSection", 1);
		currentChapter = intent.getIntExtra("currentChapter", 1);
		totalChapters = intent.getIntExtra("totalChapters", 1);
		currentPageIndex = intent.getIntExtra("currentPageIndex", 0);
		fontSize = intent.getIntExtra("fontSize", 2);
		font = intent.getIntExtra("fontFace", 0);
		readingMode = intent.getIntExtra("readingMode", 1);

		loadChapter();
		showPage();
	}

	private void loadChapter() {
		try {
			Scanner scanner = new Scanner(getAssets().open("content/" + currentSection + "_" + currentChapter + ".txt"), "UTF-8");
			pages = scanner.useDelimiter("\\A").next().trim().split("\n\n");
			scanner.close();
		} catch (IOException e) {
			e.printStackTrace();
			pages = new String[] {""};
		}
	}

	private void showPage() {
		MenuData menuData = new MenuData();
		View layout = findViewById(R.id.reader_layout);
		if (readingMode == 3) {
			layout.setBackgroundResource(R.drawable.wood_layout);
		} else {
			layout.setBackgroundColor(BACKGROUND_COLORS[readingMode]);
		}
		setText(R.id.section_title, menuData.getMenuTitles().get(currentSection - 1));
		setText(R.id.chapter_title, menuData.getSubmenuTitles().get(currentSection - 1).get(currentChapter - 1));
		setText(R.id.page_content, pages[currentPageIndex]);
		setText(R.id.page_no, (currentPageIndex + 1) + " / " + pages.length);
	}

	/**
	 * On older Android the text is converted to TSC and drawn with the bundled font, as on the
	 * launch screen. Otherwise font 1 is the bundled font and font 0 the system font.
	 */
	private void setText(int id, String text) {
		TextView textView = (TextView) findViewById(id);
		textView.setTextColor(TEXT_COLORS[readingMode]);
		textView.setTextSize(FONT_SIZES[fontSize]);
		if (readerApplication.isOlderAndroidVersion) {
			textView.setTypeface(fontFace);
			text = UnicodeUtil.unicode2tsc(text);
		} else {
			textView.setTypeface(font == 1 ? fontFace : Typeface.DEFAULT);
		}
		textView.setText(text);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next_btn:
				if (currentPageIndex < pages.length - 1) {
					currentPageIndex++;
				} else if (currentChapter < totalChapters) {
					// Past the last page, the next part of the section starts at its first page.
					currentChapter++;
					loadChapter();
					currentPageIndex = 0;
				}
				break;
			case R.id.prev_btn:
				if (currentPageIndex > 0) {
					currentPageIndex--;
				} else if (currentChapter > 1) {
					// Before the first page, the previous part opens at its last page.
					currentChapter--;
					loadChapter();
					currentPageIndex = pages.length - 1;
				}
				break;
			case R.id.font_size_btn:
				fontSize = (fontSize + 1) % FONT_SIZES.length;
				break;
			case R.id.font_btn:
				font = (font + 1) % 2;
				break;
			case R.id.read_mode_btn:
				readingMode = (readingMode + 1) % TEXT_COLORS.length;
				break;
			case R.id.bookmark_btn:
				// The format that LaunchActivity.loadBookmarksFromPreferences reads back.
				SharedPreferences settings = getSharedPreferences(AppConstants.APP_PREF_KEY, MODE_PRIVATE);
				String bookmark = "~~" + currentSection + "~" + currentChapter + "~" + currentPageIndex + "~" + fontSize
						+ "~" + font + "~" + readingMode + "~" + pages[currentPageIndex];
				settings.edit().putString(AppConstants.APP_PREF_FAVORITE_PAGE,
						settings.getString(AppConstants.APP_PREF_FAVORITE_PAGE, "") + bookmark).commit();
				break;
			default:
				break;
		}
		showPage();
	}

	/**
	 * Saves the position and settings that LaunchActivity reads for title_image and the menu.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor editor = getSharedPreferences(AppConstants.APP_PREF_KEY, MODE_PRIVATE).edit();
		editor.putInt(AppConstants.LAST_READ_SECTION, currentSection);
		editor.putInt(AppConstants.LAST_READ_CHAPTER, currentChapter);
		editor.putInt(AppConstants.LAST_READ_PAGE, currentPageIndex);
		editor.putInt(AppConstants.LAST_READ_FONT_SIZE, fontSize);
		editor.putInt(AppConstants.LAST_READ_FONT, font);
		editor.putInt(AppConstants.LAST_READ_LAYOUT, readingMode);
		editor.commit();
	}
}

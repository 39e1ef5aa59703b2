/*
 * Shows the launch screen: a ViewFlipper that moves between a landing page, an expandable section
 * and chapter menu and a bookmark list, plus a banner ad, optional push registration and a rate-us
 * prompt. Every path into reading builds an Intent for ReaderActivity with section, chapter,
 * totalChapters, page and display settings, taken from a menu click, a parsed bookmark, or the
 * last-read values in the "SYLANIX_READER_APP" preferences. Bookmarks are kept in that store as
 * one "favoritePage" string, which onResume and deleteBookmark both reload, so list positions
 * match the entry order used when deleting. pageShown mirrors the flipper's position, and
 * onBackPressed depends on it.
 */
package com.sylanix.apps.tamil.gandhi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sylanix.apps.reader.utils.UnicodeUtil;
import com.sylanix.apps.tamil.gandhi.data.BookmarkFragment;
import com.sylanix.apps.tamil.gandhi.data.MenuData;
import com.sylanix.apps.tamil.gandhi.util.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LaunchActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Loaded once in onCreate and shared with the menu adapter and the bookmark rows; it is used
	 * for the title and bookmark text on older Android versions, and for bookmark content when the
	 * text flag asks for it.
	 */
	private Typeface fontFace = null;
	private ViewFlipper viewFlipper;
	private ReaderApplication readerApplication;
	/**
	 * Position in bookmarks of the row last clicked; it stays -1 until onItemClick runs, and
	 * openBookmark and deleteBookmark both read it after the dialog answer.
	 */
	private int selectedBookmarkIndex = -1;
	/**
	 * Rebuilt by loadBookmarksFromPreferences on each refresh; it holds only the stored entries
	 * that split into exactly seven fields, in stored order.
	 */
	private List<BookmarkFragment> bookmarks;
	private enum PageShown {LAUNCH, MENU_DATA, BOOKMARKS};
	/**
	 * Which flipper page is visible; onClick sets it when moving forward, and onBackPressed uses
	 * it to know how many steps to go back.
	 */
	private PageShown pageShown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_launch);

		AdView ad_banner = (AdView) findViewById(R.id.ad_banner_launch);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad_banner.loadAd(adRequest);

		readerApplication = (ReaderApplication)getApplication();
		// The font path comes from a string resource; the same Typeface object is passed to the
		// title, the menu adapter and every bookmark row.
		fontFace = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_face_url));
		MenuData menuData = new MenuData();

		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		TextView textView = (TextView) findViewById(R.id.title_text_top);
		// On older Android versions the title gets the bundled font; newer ones keep the default
		// typeface.
		if (readerApplication.isOlderAndroidVersion) {
			textView.setTypeface(fontFace);
		}
		textView.setText(menuData.getAppTitle(readerApplication.isOlderAndroidVersion));

		pageShown = PageShown.LAUNCH;
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.exp_list_view);
		List<String> menuList = menuData.getMenuTitles();
		HashMap<Integer, List<String>> submenuList = menuData.getSubmenuTitles();

		// The menu titles are converted in place before the adapter sees them, so the lists
		// MenuData returns must be mutable. The loop reads submenuList by keys 0 to size-1, so it
		// assumes those are exactly the map's keys; a missing key gives null and setUnicodeToList
		// then throws.
		if (readerApplication.isOlderAndroidVersion) {
			setUnicodeToList(menuList);
			for (int i = 0; i < submenuList.size(); i++) {
				setUnicodeToList(submenuList.get(i));
			}
		}

		ExpandableListAdapter listAdapter = new ExpandableListAdapter(this,
				menuList, submenuList, fontFace, readerApplication.isOlderAndroidVersion);
		listView.setAdapter(listAdapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions are 0-based while sections and chapters are 1-based:
				// the third chapter of the first group opens section 1, chapter 3. Returning false
				// leaves the click marked as not handled.
				openReaderActivity(groupPosition + 1, childPosition + 1);
				return false;
			}
		});

		// Registers for push messages until the server has acknowledged a registration.
		if (!getSharedPreferences(AppConstants.APP_PREF_KEY, MODE_PRIVATE).getBoolean(AppConstants.APP_PREF_GCM_PUSH_REGISTRATION_STATUS, false)) {
			startService(new Intent(this, GCMPushRegistrationService.class));
		}

		// canRatingNowShown also updates the stored launch counter, so each creation of this
		// activity counts as one open whether or not the popup appears.
		if (readerApplication.canRatingNowShown()) {
			// Rating popup has to be shown to the user.
			showRateNowPopup();
		}
	}

	/**
	 * Parses "favoritePage": entries are separated by "~~" and their fields by "~" as section,
	 * chapter, page, font size, font, read mode, content. For "~~3~2~5~2~0~1~text" the split gives
	 * ["", "3~2~5~2~0~1~text"]; the empty first element is skipped, and the second becomes a
	 * bookmark for section 3, chapter 2, page 5. An empty preference yields an empty list.
	 */
	private void loadBookmarksFromPreferences() {
		SharedPreferences settings = getSharedPreferences("SYLANIX_READER_APP", MODE_PRIVATE);
		String favoritePageStr = settings.getString("favoritePage", "");
		String[] bookmarksString = favoritePageStr.split("~~");

		bookmarks = new ArrayList<BookmarkFragment>();
		MenuData menuData = new MenuData();
		for (int i = 0;i < bookmarksString.length; i++) {
			String[] bookmarkStr = bookmarksString[i].split("~");
			// Entries that do not split into exactly seven fields, such as empty ones or content
			// with an inner "~", are left out. A non-numeric field makes Integer.parseInt throw
			// NumberFormatException. Section and chapter become 0-based indexes for the title
			// lookups, so they must be at least 1 and within MenuData's lists.
			if (bookmarkStr.length == 7) {
				int sectionNo = Integer.parseInt(bookmarkStr[0]);
				bookmarks.add(new BookmarkFragment(
						menuData.getMenuTitles().get(sectionNo - 1),
						menuData.getSubmenuTitles().get(sectionNo - 1).get(Integer.parseInt(bookmarkStr[1]) - 1), // Chapter
						bookmarkStr[6], // Page Content
						Integer.parseInt(bookmarkStr[2]), // Page No
						Integer.parseInt(bookmarkStr[3]), // Font Size
						Integer.parseInt(bookmarkStr[4]), // Font
						Integer.parseInt(bookmarkStr[5]), // Read Mode
						Integer.parseInt(bookmarkStr[1]), // Chapter Id
						sectionNo // Section Id
						));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The row position equals the list position because BookmarkAdapter maps rows to bookmarks
		// one to one.
		selectedBookmarkIndex = index;
		askUserForBookmark();
	}

	/**
	 * Open and Delete both act on selectedBookmarkIndex; dismissing the dialog does nothing.
	 */
	private void askUserForBookmark() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Bookmarks!");
		builder.setMessage("Would you like to open the bookmark or delete it?");

		builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						openBookmark();
					}
				});
		builder.setNegativeButton("Delete",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deleteBookmark();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void openBookmark() {
		Intent readerActivityIntent = new Intent(this, ReaderActivity.class);
		// totalChapters is recomputed from MenuData for the bookmark's section. The saved page,
		// font size, font and read mode are passed instead of the current preference values.
		BookmarkFragment bookmarkFragment = bookmarks.get(selectedBookmarkIndex);
		int sectionId = bookmarkFragment.getSectionId();
		readerActivityIntent.putExtra("currentSection", sectionId);
		MenuData menuData = new MenuData();
		readerActivityIntent.putExtra("totalChapters", menuData.getSubmenuTitles().get(sectionId - 1).size());
		readerActivityIntent.putExtra("currentChapter", bookmarkFragment.getChapterId());
		readerActivityIntent.putExtra("currentPageIndex", bookmarkFragment.getPageNo());
		readerActivityIntent.putExtra("fontSize", bookmarkFragment.getFontSize());
		readerActivityIntent.putExtra("fontFace", bookmarkFragment.getFontFace());
		readerActivityIntent.putExtra("readingMode", bookmarkFragment.getReadMode());

		startActivity(readerActivityIntent);
	}

	/**
	 * Rebuilds the stored string from the raw preference rather than from the bookmarks list.
	 * Element 0 is the empty string before the leading "~~". Only entries with seven fields are
	 * listed, so bookmark index n is the (n + 1)th such entry; skipped entries are kept as they are.
	 * Deleting the last bookmark stores "", which loads as an empty list.
	 */
	private void deleteBookmark() {
		SharedPreferences settings = getSharedPreferences("SYLANIX_READER_APP", MODE_PRIVATE);
		String favoritePageStr = settings.getString("favoritePage", "");
		String[] bookmarksString = favoritePageStr.split("~~");
		// Starts empty and gets "~~" before each kept entry, which restores the leading delimiter
		// that makes element 0 empty on the next load.
		String finalFavoriteStr = "";
		int listedIndex = -1;

		// Starting at 1 skips the empty element before the leading "~~".
		for (int i = 1;i < bookmarksString.length; i++) {
			// Because of the short-circuit, listedIndex advances only for seven-field entries,
			// counting them the same way loadBookmarksFromPreferences does. With
			// "~~x~~1~1~0~2~0~1~a~~2~1~3~2~0~0~b" and index 1, "x" is kept unlisted, the first
			// bookmark gets 0 and is kept, and the second gets 1 and is dropped.
			if (bookmarksString[i].split("~").length != 7 || ++listedIndex != selectedBookmarkIndex) {
				finalFavoriteStr += "~~" + bookmarksString[i];
			}
		}

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("favoritePage", finalFavoriteStr);
		// commit writes synchronously, so the reload in refreshBookmarksListView reads the updated
		// string.
		editor.commit();

		refreshBookmarksListView();
	}

	/**
	 * Each button records an answer in the application's rate-us state. Rate Now opens the store
	 * page for this package and marks the user as rated. Remind Later zeroes the open counter. Not
	 * Interested marks the user as denied.
	 */
	private void showRateNowPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please help us to improve!");
		builder.setMessage("Like the Game? Please take a moment to rate the game and leave your valuable comments!");

		// Setting Positive "Yes" Button
		builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent browse = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + getPackageName()));
						startActivity(browse);
						readerApplication.setUserRated();
					}
				});
		// Setting Neutral "Remind Later" Button
		builder.setNeutralButton("Remind Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						readerApplication.resetTotalTimesPlayed();
					}
				});
		// Setting Negative "NO" Button
		builder.setNegativeButton("Not Interested", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						readerApplication.setUserDenied();
					}
				});
		// Setting OnCancelListener
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Opens a chapter at its start: no currentPageIndex extra is set. Font size, font and reading
	 * mode come from preferences with defaults 2, 0 and 1.
	 */
	private void openReaderActivity(int sectionId, int chapterId) {
		Intent readerActivityIntent = new Intent(this, ReaderActivity.class);
		readerActivityIntent.putExtra("currentSection", sectionId);
		readerActivityIntent.putExtra("currentChapter", chapterId);
		MenuData menuData = new MenuData();
		readerActivityIntent.putExtra("totalChapters", menuData.getSubmenuTitles().get(sectionId - 1).size());

		SharedPreferences settings = getSharedPreferences("SYLANIX_READER_APP",
				MODE_PRIVATE);
		readerActivityIntent.putExtra("fontSize", settings.getInt("fontSize", 2));
		readerActivityIntent.putExtra("fontFace", settings.getInt("font", 0));
		readerActivityIntent.putExtra("readingMode", settings.getInt("layout", 1));

		startActivity(readerActivityIntent);
	}

	/**
	 * Replaces each element in place with its UnicodeUtil.unicode2tsc form; the list must support
	 * set, and an empty list is left as it is.
	 */
	private void setUnicodeToList(List<String> names) {
		for (int i = 0; i < names.size(); i++) {
			names.set(i, UnicodeUtil.unicode2tsc(names.get(i)));
		}
	}

	@Override
	public void onBackPressed() {
		// Back retraces onClick's forward moves: the bookmark page is two flipper steps past the
		// launch page and the menu is one. On the launch page the default behaviour closes the
		// activity.
		switch (pageShown) {
		case BOOKMARKS:
			viewFlipper.showPrevious();
			viewFlipper.showPrevious();
			pageShown = PageShown.LAUNCH;
			break;
		case LAUNCH:
			super.onBackPressed();
			break;
		case MENU_DATA:
			viewFlipper.showPrevious();
			pageShown = PageShown.LAUNCH;
		default:
			break;
		}
	}

	/**
	 * Dispatches on the clicked view's id. Each navigation branch also sends an analytics event
	 * with the launch category and action and a label for that button.
	 */
	public void onClick(View v) {
		Tracker tracker = null;
		switch (v.getId()) {
			// Resumes the last read position from preferences, defaulting to section 1, chapter 1,
			// page 0, font size 2, font 0 and layout 1. The stored section must be at least 1 for
			// the totalChapters lookup.
			case R.id.title_image:
				Intent i = new Intent(this, ReaderActivity.class);
				SharedPreferences settings = getSharedPreferences("SYLANIX_READER_APP", MODE_PRIVATE);
				int sectionId = settings.getInt("section", 1);
				i.putExtra("currentSection", sectionId);
				MenuData menuData = new MenuData();
				i.putExtra("totalChapters", menuData.getSubmenuTitles().get(sectionId - 1).size());
				i.putExtra("currentChapter", settings.getInt("chapter", 1));
				i.putExtra("currentPageIndex", settings.getInt("page", 0));
				i.putExtra("fontSize", settings.getInt("fontSize", 2));
				i.putExtra("fontFace", settings.getInt("font", 0));
				i.putExtra("readingMode", settings.getInt("layout", 1));

				startActivity(i);

                tracker = readerApplication.getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getResources().getString(R.string.category_launch))
                        .setAction(getResources().getString(R.string.action_launch))
                        .setLabel(getResources().getString(R.string.label_launch_lastread)).build());
				break;
			case R.id.read_now_btn:
				// One step forward shows the menu page; pageShown changes with it so that back
				// returns to the launch page.
				viewFlipper.showNext();
				pageShown = PageShown.MENU_DATA;

                tracker = readerApplication.getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getResources().getString(R.string.category_launch))
                        .setAction(getResources().getString(R.string.action_launch))
                        .setLabel(getResources().getString(R.string.label_launch_readnow)).build());
				break;
			case R.id.bookmarks_btn:
				// Two steps forward reach the bookmark page; onBackPressed undoes both.
				viewFlipper.showNext();
				viewFlipper.showNext();
				pageShown = PageShown.BOOKMARKS;

                tracker = readerApplication.getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getResources().getString(R.string.category_launch))
                        .setAction(getResources().getString(R.string.action_launch))
                        .setLabel(getResources().getString(R.string.label_launch_bookmarks)).build());
				break;
			// Offers rating, a suggestion mail or the developer's store listing. Each choice
			// starts its intent and then sends its own analytics event, and cancelling does
			// nothing.
			case R.id.help_us_btn:
				AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
				builder.setTitle("Please help me to improve!");
				builder.setMessage("Can you please help me by rating the app, or mail me your suggestions or download my other apps & games?");

				// Setting Positive "Yes" Button
				builder.setPositiveButton("Rate The App", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
								startActivity(browse);

                                Tracker tracker = readerApplication.getDefaultTracker();
                                tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory(getResources().getString(R.string.category_launch))
                                        .setAction(getResources().getString(R.string.action_launch))
                                        .setLabel(getResources().getString(R.string.label_launch_help_rating)).build());
							}
						});
				// Setting Neutral "Mail Me" Button
				builder.setNeutralButton("Mail Me", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
									    "mailto","author@mail.example", null));
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)  + " - Suggestions");
								emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi Author, ");
								// ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
								startActivity(Intent.createChooser(emailIntent, "Send email..."));

                                Tracker tracker = readerApplication.getDefaultTracker();
                                tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory(getResources().getString(R.string.category_launch))
                                        .setAction(getResources().getString(R.string.action_launch))
                                        .setLabel(getResources().getString(R.string.label_launch_help_mail)).build());
							}
						});
				// Setting Negative "More Apps" Button
				builder.setNegativeButton("More Apps", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
								startActivity(browse);

                                Tracker tracker = readerApplication.getDefaultTracker();
                                tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory(getResources().getString(R.string.category_launch))
                                        .setAction(getResources().getString(R.string.action_launch))
                                        .setLabel(getResources().getString(R.string.label_launch_help_moreapps)).build());
							}
						});
				// Setting OnCancelListener
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads bookmarks each time the activity comes back to the foreground, so changes made
		// to the stored string while away show up on return.
		refreshBookmarksListView();
	}

	/**
	 * Each call installs a new adapter over the freshly loaded list. The row click listener is
	 * attached only when there is at least one bookmark; otherwise the empty-text view is
	 * registered for the list to show.
	 */
	private void refreshBookmarksListView() {
		loadBookmarksFromPreferences();
		BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(this, bookmarks, fontFace);
		ListView bookmarksView = ((ListView) findViewById(R.id.bookmarks_view));
		if (bookmarks.size() > 0) {
			bookmarksView.setAdapter(bookmarkAdapter);
			bookmarksView.setOnItemClickListener(LaunchActivity.this);
		}
		else {
			bookmarksView.setAdapter(bookmarkAdapter);
			bookmarksView.setEmptyView(findViewById(R.id.empty_text_view));
		}
	}

	/**
	 * As an inner class it reads readerApplication's flags from the enclosing activity. It keeps
	 * its own reference to the list passed in and uses positions as item ids.
	 */
	class BookmarkAdapter extends ArrayAdapter<BookmarkFragment> {
		private List<BookmarkFragment> bookmarks;
		private Context mContext;
		private Typeface fontFace;

		public BookmarkAdapter(Context context, List<BookmarkFragment> objects, Typeface fontFace) {
			super(context, R.layout.fragment_bookmark, objects);
			mContext = context;
			bookmarks = objects;
			this.fontFace = fontFace;
		}

		public int getCount() {
			return bookmarks.size();
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each row takes its colours and fonts fresh
			// from its bookmark.
			BookmarkFragment bookmark = bookmarks.get(position);

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_bookmark, parent, false);

			int textColor = Color.TRANSPARENT;
			// Read mode picks the row background and text colour: 0 is white with black text, 1
			// black with white, 2 ivory with dark brown, and 3 the wood drawable with white. Any
			// other value keeps the layout's background and leaves the text transparent.
			switch (bookmark.getReadMode()) {
				case 0: view.setBackgroundColor(Color.WHITE); // White
						textColor = Color.BLACK;
						break;
				case 1: view.setBackgroundColor(Color.BLACK); // Night
						textColor = Color.WHITE;
						break;
				case 2: view.setBackgroundColor(Color.argb(255, 233, 216, 188)); //E9D8BC // Ivory
						textColor = Color.argb(255, 68, 31, 3); // 441F03
						break;
				case 3: view.setBackgroundResource(R.drawable.wood_layout); // Wooden
						textColor = Color.WHITE;
						break;
			}
			// Set the title & chapter
			TextView textView = (TextView) view.findViewById(R.id.sectionTitle);
			setTextProperties(textView, textColor, bookmark.getSectionTitle(), readerApplication.isOlderAndroidVersion, false);
			textView = (TextView) view.findViewById(R.id.chapterTitle);
			setTextProperties(textView, textColor, bookmark.getChapterTitle(), readerApplication.isOlderAndroidVersion, false);

			// Set the content
			textView = (TextView) view.findViewById(R.id.pageContent);
			// On newer Android, content gets the bundled font only when isBMLInTamilFormat is
			// false, while the titles pass false and keep the default typeface.
			setTextProperties(textView, textColor, bookmark.getPageContent(), readerApplication.isOlderAndroidVersion, !readerApplication.isBMLInTamilFormat);

			textView = (TextView) view.findViewById(R.id.pageNo);
			// The stored page is 0-based (it is passed as currentPageIndex), so page 0 displays as
			// 1. It is never converted and never given the font.
			setTextProperties(textView, textColor, (bookmark.getPageNo() + 1) + "", false, false);
			return view;
		}
		/**
		 * On older Android the text is converted with unicode2tsc and always shown in fontFace.
		 * Otherwise it is shown unchanged and gets fontFace only when isItCGTC is true.
		 */
		private void setTextProperties(TextView textView, int textColor, String text, boolean oldAndroid, boolean isItCGTC) {
			textView.setTextColor(textColor);

			if (oldAndroid) {
				textView.setText(UnicodeUtil.unicode2tsc(text)); textView.setTypeface(fontFace);
			}
			else {
				if (isItCGTC) {
					textView.setTypeface(fontFace);
				}
				textView.setText(text);
			}
		}
	}
}

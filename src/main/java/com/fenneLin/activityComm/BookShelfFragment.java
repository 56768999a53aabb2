/*
 * Lists the book files in the download folder, sorted by name, with each row showing when the book
 * was last read, and opens a tapped book in another app through a view intent. loadBooks rescans
 * the folder on every call. refresh copies its result into the list the adapter wraps, and runs
 * when the view is created, when the page is shown again and after a book is opened. openBook
 * stamps the current time into Config under "lastread_" plus the path, then pushes the recently
 * read books to BookStoreHomeFragment. The static instance lets MyApplication re-theme the live
 * shelf.
 */
package com.fenneLin.activityComm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneLin.activityManager.BaseFragment;
import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;
import com.fenneLin.entity.BookShelfItem;
import com.fenneLin.util.Constants;
import com.fenneLin.utils.ThemeManager;
import com.fenneLin.utils.UiUtil;
import com.person.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Page 1: the downloaded books, by name. The last-read time of each is kept in Config under
 * "lastread_" + its path.
 */
public class BookShelfFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static BookShelfFragment instance;

	public static BookShelfFragment getInstance() {
		return instance;
	}

	/**
	 * The adapter's backing list: refresh clears and refills this same object, so the adapter
	 * never needs a new list.
	 */
	private final List<BookShelfItem> books = new ArrayList<BookShelfItem>();
	private ArrayAdapter<BookShelfItem> adapter;
	private TextView titleView;
	private TextView emptyView;
	/**
	 * Read once in onCreate from "head_style". A value of 1 makes openBook send the home page the
	 * full recent list as cards; any other value sends only the newest book.
	 */
	private int headStyle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		headStyle = Config.GetInt("head_style", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(activity);
		titleView.setText(ConstantValues.LOCAL_SHELFT_NAME_OLD);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		layout.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(48));
		ListView listView = new ListView(activity);
		emptyView = new TextView(activity);
		emptyView.setText("书架上还没有书");
		emptyView.setGravity(Gravity.CENTER);
		// The list and the empty text share the remaining height with weight 1 each. setEmptyView
		// hides the list and shows the text whenever the adapter has no books.
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		listView.setEmptyView(emptyView);
		// Uses the two-line system row: text1 gets the name, and text2 gets the last-read time as
		// year-month-day hour:minute, or a not-read label when the stored time is 0.
		adapter = new ArrayAdapter<BookShelfItem>(activity, android.R.layout.simple_list_item_2, android.R.id.text1, books) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				BookShelfItem item = getItem(position);
				TextView name = (TextView) row.findViewById(android.R.id.text1);
				TextView info = (TextView) row.findViewById(android.R.id.text2);
				name.setText(item.iName);
				info.setText(item.iLastReadTime > 0
						? "上次阅读: " + DateFormat.format("yyyy-MM-dd HH:mm", item.iLastReadTime) : "未读");
				// Colours are set on every getView, so notifyDataSetChanged after a theme change
				// recolours the visible rows.
				name.setTextColor(textColor());
				info.setTextColor(textColor());
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		rootView = layout;
		// refresh only loads once adapter is set, so it has to come after setAdapter here.
		refresh();
		// Runs after rootView is assigned, because applyTheme does nothing while isViewCreated is
		// false.
		applyTheme(false);
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rescans each time the shelf becomes visible, so new files and read times show up.
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes books directly, the same list the adapter displays.
		openBook(books.get(position));
	}

	@Override
	public void applyTheme(boolean userChanged) {
		if (isViewCreated()) {
			rootView.setBackgroundDrawable(ThemeManager.getDrawable(R.drawable.clientbg));
			titleView.setBackgroundDrawable(ThemeManager.getDrawable(R.drawable.titlebg));
			titleView.setTextColor(textColor());
			emptyView.setTextColor(textColor());
			adapter.notifyDataSetChanged();
		}
	}

	private int textColor() {
		// Every text on the shelf uses entry 2 of the current theme's colours.
		return ThemeManager.getInstance().colors()[2].iValue;
	}

	private void refresh() {
		// Before onCreateView the adapter is null and nothing is loaded; the first fill happens on
		// view creation.
		if (adapter != null) {
			books.clear();
			books.addAll(loadBooks());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The files in the download folder of KMinBookFileSize bytes or more, by name.
	 */
	private List<BookShelfItem> loadBooks() {
		List<BookShelfItem> result = new ArrayList<BookShelfItem>();
		// listFiles returns null when the folder is missing or unreadable, and that gives an empty
		// list.
		File[] files = new File(Constants.rootPath + ConstantValues.KDOWNLOADPATH).listFiles();
		if (files != null) {
			for (File file : files) {
				// Folders, and files shorter than KMinBookFileSize bytes, are left out.
				if (file.isFile() && file.length() >= ConstantValues.KMinBookFileSize) {
					BookShelfItem item = new BookShelfItem();
					String name = file.getName();
					// Strips the last extension unless the only dot is the first character:
					// "a.b.txt" becomes "a.b", while ".txt" stays ".txt".
					item.iName = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
					item.iPath = file.getAbsolutePath();
					// Stays 0 until openBook has stored a time for this path.
					item.iLastReadTime = Config.GetLong("lastread_" + item.iPath, 0);
					result.add(item);
				}
			}
		}
		Collections.sort(result, new Comparator<BookShelfItem>() {
			@Override
			public int compare(BookShelfItem a, BookShelfItem b) {
				// Plain String order by char value, so for example "B" sorts before "a".
				return a.iName.compareTo(b.iName);
			}
		});
		return result;
	}

	/**
	 * The books read at least once, newest first.
	 */
	public List<BookShelfItem> getRecentReadItems() {
		// Rescans through loadBooks instead of reading books, so the result is right even before
		// the view exists.
		List<BookShelfItem> result = new ArrayList<BookShelfItem>();
		for (BookShelfItem item : loadBooks()) {
			if (item.iLastReadTime > 0) {
				result.add(item);
			}
		}
		Collections.sort(result, new Comparator<BookShelfItem>() {
			@Override
			public int compare(BookShelfItem a, BookShelfItem b) {
				// Comparing b to a puts the largest time, the most recent read, first.
				return Long.compare(b.iLastReadTime, a.iLastReadTime);
			}
		});
		return result;
	}

	public BookShelfItem getLastReadItem() {
		List<BookShelfItem> recent = getRecentReadItems();
		// null when no book has a stored read time.
		return recent.isEmpty() ? null : recent.get(0);
	}

	public void openBook(BookShelfItem item) {
		// The time is saved before refresh and the recent-list calls, so both rescans see this
		// book as just read.
		item.iLastReadTime = System.currentTimeMillis();
		Config.PutLong("lastread_" + item.iPath, item.iLastReadTime);
		refresh();
		BookStoreHomeFragment home = BookStoreHomeFragment.getInstance();
		// Nothing is pushed while the home page does not exist.
		if (home != null && headStyle == 1) {
			home.showLastReadCards(getRecentReadItems());
		} else if (home != null) {
			home.showLastReadItem(getLastReadItem());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The extension is the text after the last dot, in lower case. With no dot, lastIndexOf
		// gives -1 and the whole path is looked up. A null lookup falls back to text/plain.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				item.iPath.substring(item.iPath.lastIndexOf('.') + 1).toLowerCase());
		intent.setDataAndType(Uri.fromFile(new File(item.iPath)), type != null ? type : "text/plain");
		try {
			// The read time is already saved even if no app can open the file and only the toast
			// appears.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以打开此书的应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}

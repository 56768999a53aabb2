/*
 * Searches the store for a typed keyword and lists the titles of the style entries that come back.
 * onClick refuses an empty keyword and otherwise calls StoreApi.search with this activity as
 * listener. OnNewDataArrived handles only message 557. On success it replaces results and the
 * adapter's titles together, so a row's position always indexes the matching entry. Tapping a row
 * opens that entry through BookStoreStyleBaseFragment.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.bookstore.StoreApi;
import com.fenneLin.listener.OnNewDataListener;
import com.fenneLin.views.BookStoreStyleBaseFragment;

import java.util.ArrayList;

/**
 * Searches the store for styles whose title holds the keyword and lists them.
 */
public class Cmcc_BsGoSearch extends Activity implements OnNewDataListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private EditText keywordEdit;
	private ArrayAdapter<String> adapter;
	/**
	 * Kept in the same order as the adapter's titles; onItemClick relies on that to map a row to
	 * its style.
	 */
	private final ArrayList<BookMeta.MBookStoreStyle> results = new ArrayList<BookMeta.MBookStoreStyle>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout searchBar = new LinearLayout(this);
		keywordEdit = new EditText(this);
		keywordEdit.setSingleLine(true);
		keywordEdit.setHint("书名");
		searchBar.addView(keywordEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button searchButton = new Button(this);
		searchButton.setText("搜索");
		searchButton.setOnClickListener(this);
		searchBar.addView(searchButton);
		layout.addView(searchBar);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		layout.addView(listView);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// Surrounding spaces are trimmed, so a keyword of spaces only counts as empty and sends no
		// request.
		String keyword = keywordEdit.getText().toString().trim();
		if (keyword.length() == 0) {
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
		} else {
			StoreApi.getInstance().search(keyword, this);
		}
	}

	@Override
	public boolean OnNewDataArrived(int msgType, int subType, Object userObj, Object... extra) {
		if (msgType == 557) {
			// Both a failure code and null data count as a failed search. An empty list counts as
			// success and only shows the nothing-found toast.
			if (subType == 0 && userObj != null) {
				results.clear();
				// StoreApi sends an ArrayList of MBookStoreStyle as userObj for 557, which makes
				// this unchecked cast hold.
				results.addAll((ArrayList<BookMeta.MBookStoreStyle>) userObj);
				// Cleared and refilled on every successful answer, so an older search's rows never
				// stay mixed with the new ones.
				adapter.clear();
				for (BookMeta.MBookStoreStyle style : results) {
					adapter.add(style.title);
				}
				if (results.isEmpty()) {
					Toast.makeText(this, "没有找到相关内容", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "搜索失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Integer.MAX_VALUE is passed through as the third argument of
		// BookStoreStyleBaseFragment.open.
		BookStoreStyleBaseFragment.open(this, results.get(position), Integer.MAX_VALUE);
	}
}

package com.fenneLin.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.bookstore.StoreApi;
import com.fenneLin.net.DataListener;
import com.fenneLin.utils.ThemeManager;

import java.util.ArrayList;

/**
 * A page of the book store: the titles of the store styles of one id; a tap opens the style.
 */
public class BookStoreFragment extends FrameLayout implements DataListener, AdapterView.OnItemClickListener {

	private final ListView listView;
	private final TextView emptyText;
	private final ArrayAdapter<String> adapter;
	private final ArrayList<BookMeta.MBookStoreStyle> styles = new ArrayList<BookMeta.MBookStoreStyle>();
	private int position;
	private int lastId = -1;

	public BookStoreFragment(Context context) {
		super(context);
		listView = new ListView(context);
		emptyText = new TextView(context);
		emptyText.setGravity(Gravity.CENTER);
		addView(listView);
		addView(emptyText);
		listView.setEmptyView(emptyText);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(ThemeManager.getInstance().colors()[2].iValue);
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		applyTheme();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void loadData(int id) {
		lastId = id;
		emptyText.setText("正在加载...");
		StoreApi.getInstance().requestStyles(id, this);
	}

	public void refresh() {
		if (lastId != -1) {
			loadData(lastId);
		}
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	public boolean OnNewDataArrived(int msgType, int subType, Object userObj, Object... extra) {
		if (msgType == 557) {
			if (subType == 0) {
				styles.clear();
				styles.addAll((ArrayList<BookMeta.MBookStoreStyle>) userObj);
				adapter.clear();
				for (BookMeta.MBookStoreStyle style : styles) {
					adapter.add(style.title);
				}
				emptyText.setText("暂无内容");
			} else {
				emptyText.setText("加载失败");
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		BookStoreStyleBaseFragment.open((Activity) getContext(), styles.get(index), position);
	}

	public void applyTheme() {
		emptyText.setTextColor(ThemeManager.getInstance().colors()[10].iValue);
		listView.setDivider(ThemeManager.createShapeDrawable(0, ThemeManager.getInstance().colors()[5].iValue));
		listView.setDividerHeight(1);
		adapter.notifyDataSetChanged();
	}
}

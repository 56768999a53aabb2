package com.fenneLin.image;

import android.widget.ImageView;

import com.a.a.t;
import com.person.reader.R;

/**
 * Loads the image address or file path held in a view's R.id.tag_first tag into the view.
 */
public class AsyncImageLoader {

	private static final AsyncImageLoader instance = new AsyncImageLoader();

	public static AsyncImageLoader getInstance() {
		return instance;
	}

	public void load(ImageView view, boolean flag) {
		t.a(view.getContext()).a((String) view.getTag(R.id.tag_first)).a(view);
	}
}

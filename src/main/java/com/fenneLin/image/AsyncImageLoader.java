package com.fenneLin.image;

import android.widget.ImageView;

import com.person.reader.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads the image address or file path held in a view's R.id.tag_first tag into the view.
 */
public class AsyncImageLoader {

	private static final AsyncImageLoader instance = new AsyncImageLoader();

	public static AsyncImageLoader getInstance() {
		return instance;
	}

	public void load(ImageView view, boolean flag) {
		String path = (String) view.getTag(R.id.tag_first);
		Picasso picasso = Picasso.with(view.getContext());
		(path != null && path.startsWith("/") ? picasso.load(new File(path)) : picasso.load(path)).into(view);
	}
}

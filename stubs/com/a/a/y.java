package com.a.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

/**
 * The request of the image loader stand-in {@link t}: placeholder, error image, target, handed on to Picasso.
 */
public class y {

	private final RequestCreator request;

	y(RequestCreator request) {
		this.request = request;
	}

	public y a(int placeholderResId) {
		request.placeholder(placeholderResId);
		return this;
	}

	public y b(int errorResId) {
		request.error(errorResId);
		return this;
	}

	public void a(ImageView target) {
		request.into(target);
	}
}

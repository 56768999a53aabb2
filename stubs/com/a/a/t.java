package com.a.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * A stand-in adapter for the obfuscated image loader library, handing on to Picasso.
 * A local file path (starting with "/") loads as a File.
 */
public class t {

	private final Picasso picasso;

	private t(Context context) {
		picasso = Picasso.with(context);
	}

	public static t a(Context context) {
		return new t(context);
	}

	public y a(String url) {
		if (url != null && url.startsWith("/")) {
			return new y(picasso.load(new File(url)));
		}
		return new y(picasso.load(url));
	}

	public y a(int resId) {
		return new y(picasso.load(resId));
	}
}

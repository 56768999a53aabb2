/*
 * Requests store style lists by id or by a search keyword, and answers both through one callback
 * builder with message type 557. answer parses a 200 body into MBookStoreStyle objects. subType is
 * 0 with the list, or -1 with null when the code is not 200 or the body fails to parse.
 */
package com.fenneLin.bookstore;

import com.fenneLin.listener.OnNewDataListener;
import com.fenneLin.net.Http;

import java.util.ArrayList;

/**
 * Store style lists from the server: by id, or by a keyword in their titles. Answers 557.
 */
public class StoreApi {

	private static final StoreApi instance = new StoreApi();

	public static StoreApi getInstance() {
		return instance;
	}

	public void requestStyles(long id, OnNewDataListener l) {
		// The id and search requests differ only in path, so the listener cannot tell their
		// answers apart.
		Http.get("/styles?id=" + id, answer(l));
	}

	public void search(String keyword, OnNewDataListener l) {
		Http.get("/search?q=" + Http.enc(keyword), answer(l));
	}

	private static Http.Callback answer(final OnNewDataListener l) {
		return new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				ArrayList<BookMeta.MBookStoreStyle> styles = null;
				if (code == 200) {
					try {
						styles = BookMeta.MBookStoreStyle.listFromJson(body);
					} catch (Exception e) {
						styles = null;
					}
				}
				l.OnNewDataArrived(557, styles != null ? 0 : -1, styles);
			}
		};
	}
}

/*
 * Data holders for store server answers: Category holds an id and a name, and MBookStoreStyle
 * holds one entry of a style list. fromJson reads every field with opt calls, so a missing key
 * gives an empty string or 0 instead of an error. listFromJson turns a JSON array body into a list
 * of entries.
 */
package com.fenneLin.bookstore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BookMeta {

	public static class Category {
		public int id;
		public String name;
	}

	public static class MBookStoreStyle {
		public String title;
		public String desc;
		public String jumpUrl;
		public String url;
		public String summary;
		public String imageUrl;
		public int styleType;
		public int bgFlag;

		public static MBookStoreStyle fromJson(JSONObject o) {
			MBookStoreStyle style = new MBookStoreStyle();
			style.title = o.optString("title");
			style.desc = o.optString("desc");
			style.jumpUrl = o.optString("jumpUrl");
			style.url = o.optString("url");
			style.summary = o.optString("summary");
			style.imageUrl = o.optString("imageUrl");
			style.styleType = o.optInt("styleType");
			style.bgFlag = o.optInt("bgFlag");
			return style;
		}

		public static ArrayList<MBookStoreStyle> listFromJson(String body) throws JSONException {
			// Throws JSONException when the body is not an array or an element is not an object;
			// StoreApi turns that into a failed answer.
			JSONArray array = new JSONArray(body);
			ArrayList<MBookStoreStyle> list = new ArrayList<MBookStoreStyle>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJson(array.getJSONObject(i)));
			}
			return list;
		}
	}
}

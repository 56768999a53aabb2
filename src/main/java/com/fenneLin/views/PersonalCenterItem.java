package com.fenneLin.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneLin.utils.ThemeManager;
import com.fenneLin.utils.UiUtil;
import com.person.reader.R;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * A row of the personal centre's menu from a map: "title", "summary", "image_url" (an icon) and
 * "bg": 3 a row in a group (a divider under it), 4 a separator between groups, 5 a group's last row.
 */
public class PersonalCenterItem extends LinearLayout implements View.OnClickListener {

	public interface OnItemClickListener {
		void onItemClick(PersonalCenterItem item, Map<String, Object> data);
	}

	private final ImageView icon;
	private final TextView title;
	private final TextView summary;
	private Map<String, Object> data;
	private OnItemClickListener listener;
	private int bg = 3;

	public PersonalCenterItem(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = UiUtil.dip2px(16f);
		setPadding(padding, 0, padding, 0);
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams iconParams = new LayoutParams(UiUtil.dip2px(24f), UiUtil.dip2px(24f));
		iconParams.rightMargin = UiUtil.dip2px(12f);
		addView(icon, iconParams);
		title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		summary = new TextView(context);
		summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		addView(summary);
		setOnClickListener(this);
	}

	public void setDefData(Map<String, Object> data) {
		this.data = data;
		Object bgValue = data.get("bg");
		bg = bgValue instanceof Integer ? (Integer) bgValue : 3;
		title.setText(text("title"));
		summary.setText(text("summary"));
		String imageUrl = text("image_url");
		icon.setVisibility(bg == 4 || TextUtils.isEmpty(imageUrl) ? GONE : VISIBLE);
		if (icon.getVisibility() == VISIBLE) {
			Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.myspace_icon_bg).error(R.drawable.myspace_icon_bg).into(icon);
		}
		title.setVisibility(bg == 4 ? GONE : VISIBLE);
		summary.setVisibility(bg == 4 ? GONE : VISIBLE);
		setMinimumHeight(UiUtil.dip2px(bg == 4 ? 10f : 50f));
		refreshSkin();
	}

	private String text(String key) {
		Object value = data.get(key);
		return value == null ? "" : value.toString();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onItemClick(this, data);
		}
	}

	public void refreshSkin() {
		ThemeManager.ColorItem[] colors = ThemeManager.getInstance().colors();
		title.setTextColor(colors[2].iValue);
		summary.setTextColor(colors[10].iValue);
		Drawable background;
		if (bg == 4) {
			background = new ColorDrawable(colors[6].iValue);
		} else if (bg == 5) {
			background = new ColorDrawable(colors[1].iValue);
		} else {
			LayerDrawable row = new LayerDrawable(new Drawable[] { new ColorDrawable(colors[5].iValue), new ColorDrawable(colors[1].iValue) });
			row.setLayerInset(1, 0, 0, 0, 1);
			background = row;
		}
		setBackgroundDrawable(background);
	}
}

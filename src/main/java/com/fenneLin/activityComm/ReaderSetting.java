/*
 * Offers two switches, night mode and full screen, handled by one onCheckedChanged that tells them
 * apart by comparing against nightSwitch. Night mode flips through MyApplication.switchNightMode,
 * which saves the setting and re-themes the pages. Full screen is saved under KIS_SET_FULL_SCREEN,
 * and MainSlidingActivity reads it only when it is created.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.fenneLin.application.MyApplication;
import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;
import com.fenneLin.util.ScreenConfig;
import com.fenneLin.utils.UiUtil;

/**
 * Night mode and full screen; full screen is applied at the next start.
 */
public class ReaderSetting extends Activity implements CompoundButton.OnCheckedChangeListener {

	private Switch nightSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = UiUtil.dip2px(16);
		layout.setPadding(padding, padding, padding, padding);
		// Only the night switch is kept, because onCheckedChanged needs it to tell the two
		// switches apart.
		nightSwitch = addSwitch(layout, "夜间模式", Config.ReaderSec.iNightmode);
		addSwitch(layout, "全屏显示（下次启动生效）", Config.GetBoolean(ConstantValues.KIS_SET_FULL_SCREEN, false));
		setContentView(layout);
	}

	private Switch addSwitch(LinearLayout layout, String text, boolean checked) {
		Switch s = new Switch(this);
		s.setText(text);
		// The state is set before the listener is attached, so setting the initial value does not
		// fire onCheckedChanged.
		s.setChecked(checked);
		s.setOnCheckedChangeListener(this);
		s.setPadding(0, UiUtil.dip2px(12), 0, UiUtil.dip2px(12));
		layout.addView(s);
		return s;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button == nightSwitch) {
			// switchNightMode toggles instead of setting a value, so it is called only when the
			// switch and the stored mode differ. Calling it when they match would flip the mode
			// away from the switch.
			if (checked != Config.ReaderSec.iNightmode) {
				MyApplication.getInstance().switchNightMode(true);
			}
		} else {
			ScreenConfig.isFullScreen = checked;
			Config.PutBoolean(ConstantValues.KIS_SET_FULL_SCREEN, checked);
		}
	}
}

package com.fenneLin.activityComm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.person.reader.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: runs the app in Robolectric (the host) against the server stand-in, saves
 * screenshots of the home and of the open menu under target/ and prints the texts on screen.
 * Not a test: `mvn test` leaves it out; run it with -Dtest=AppLauncher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppLauncher extends AppTestBase {

	@Test
	public void launch() throws Exception {
		MainSlidingActivity activity = start();
		final View home = BookStoreHomeFragment.getInstance().getView();
		waitFor(() -> listShown(home.findViewById(R.id.vPager)) && home.findViewById(R.id.roll_fl).isShown()
				&& PersonalCenterFragment.getInstance().itemContainer.getChildCount() > 0);
		show(activity, "target/home.png");
		activity.showMenu();
		waitFor(() -> PersonalCenterFragment.getInstance().getView().isShown());
		show(activity, "target/menu.png");
	}

	private static boolean listShown(View view) {
		if (view instanceof ListView) {
			return ((ListView) view).getChildCount() > 0;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (listShown(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static void show(MainSlidingActivity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + file + ": " + TestViews.texts(decor));
	}
}

package com.zenvinex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does (MyApplication, then Menu) and prints what the menu shows
 * once the first banner is in. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		MyApplication app = (MyApplication) menu.getApplication();
		ViewGroup adHolder = app.adMan.adHolder;
		for (int i = 0; i < 150 && adHolder.getChildCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			adHolder = app.adMan.adHolder;
		}
		System.out.println("== " + menu.getTitle() + " ==");
		for (int id : new int[] { R.id.startButton, R.id.showScoresButton, R.id.optionsButton, R.id.smallButton1,
				R.id.smallButton2 }) {
			System.out.println("[ " + ((TextView) menu.findViewById(id)).getText() + " ]");
		}
		for (TextView v : new TextView[] { menu.scoreView1, menu.scoreView2, menu.scoreView3, menu.scoreView4 }) {
			System.out.println("score line: '" + v.getText() + "'");
		}
		System.out.println("banner: " + (adHolder.getChildCount() == 0 ? "(none)"
				: ((TextView) adHolder.getChildAt(0)).getText()));
	}
}

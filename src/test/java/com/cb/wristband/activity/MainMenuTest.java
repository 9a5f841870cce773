/*
 * Checks that the menu button slides the menu in, that it shows the user's nickname, and that each
 * of its nine entries, the avatar and the blood-pressure card start their screen. opened() pops
 * the next activity the home screen started, so every call checks exactly one tap.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu button slides the menu in; its entries and the avatar open each feature. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends MainTestBase {

	@Test
	public void menuOpensEachFeature() {
		band.goAway();
		startMain();
		main.findViewById(R.id.btn_left).performClick();
		assertTrue(main.slidingMenu.isMenuShowing());
		assertEquals("Ann", ((TextView) main.findViewById(R.id.user_nickname_tv)).getText().toString());
		ListView menu = (ListView) main.findViewById(R.id.menu_items_lv);
		// Expected targets in entry order; the adapter must hold exactly this many rows.
		String[] screens = {"BloodPressActivity", "ECGTestActivity", "TimeHeartActivity", "BreatheTrainingActivity",
				"SportRunActivity", "SleepingActivity", "CameraActivity", "DeviceActivity", "TestQuestionDetailsActivity"};
		assertEquals(screens.length, menu.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// Each row is a fresh view from the adapter, tapped with a down and an up at (5,5), 10
			// ms apart, so the row's own touch handling starts the screen.
			View row = menu.getAdapter().getView(i, null, menu);
			row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
			assertTrue(screens[i], opened().endsWith("." + screens[i]));
		}
		main.findViewById(R.id.user_avatar_iv).performClick();
		assertTrue(opened().endsWith(".MeActivity"));
		((View) main.cardViews.get(3)).findViewById(R.id.bloodPressureLayout).performClick();
		assertTrue(opened().endsWith(".BloodPressActivity"));
	}

	private String opened() {
		// Each call takes one intent from the queue; a tap that started nothing leaves it null and
		// fails here.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
}

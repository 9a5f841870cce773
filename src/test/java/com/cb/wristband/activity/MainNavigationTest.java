/*
 * Checks that cards 0, 1 and 2 open the heart, sport and sleep screens, and that the battery icon
 * opens the device screen.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each card opens its screen; the battery icon opens the device screen. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest extends MainTestBase {

	@Test
	public void cardsOpenTheirScreens() {
		band.goAway();
		startMain();
		assertOpens(card(0, R.id.heartCardLayout), TimeHeartActivity.class);
		assertOpens(card(1, R.id.sportCardLayout), SportRunActivity.class);
		assertOpens(card(2, R.id.sleepCardLayout), SleepingActivity.class);
		assertOpens(main.findViewById(R.id.menuIcon), DeviceActivity.class);
	}

	private View card(int index, int id) {
		// Looks the view up inside the card at this index of cardViews only.
		return ((View) main.cardViews.get(index)).findViewById(id);
	}

	private void assertOpens(View view, Class<?> screen) {
		view.performClick();
		// Compares the class of the next activity the home screen started, which also takes it off
		// the queue.
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}

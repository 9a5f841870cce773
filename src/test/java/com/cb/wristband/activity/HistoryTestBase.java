/*
 * Base for the history screens, on top of MainTestBase's signed-in user and bound band. open()
 * starts the home screen if needed, scrolls its card list until the requested card is laid out,
 * taps the card, and builds the activity from the intent the tap started. connectBand() connects
 * the saved band and waits. closeScreens() destroys every screen that open() built and that is
 * still alive.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norrifen.app.a19.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** History screens: a signed-in user with a bound band in range (MainTestBase), screens opened from the home cards. */
public abstract class HistoryTestBase extends MainTestBase {

	/**
	 * Controllers of the screens built by open(); closeScreens() destroys each one not yet
	 * destroyed.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	/** Taps the screen's card on the home screen and starts the activity the tap asked for. */
	<T extends Activity> T open(Class<T> screen) {
		// The home screen is started only once and then reused for later opens.
		if (main == null) {
			startMain();
		}
		// Sleep and sport have their own cards; any other class falls back to the heart card.
		int card = screen == SleepingActivity.class ? R.id.sleepCardLayout
				: screen == SportRunActivity.class ? R.id.sportCardLayout : R.id.heartCardLayout;
		// the cards sit in the home screen's list: scroll until the card is laid out
		RecyclerView list = main.refreshLayout.getRefreshableView();
		// Positions are scrolled from 0 until the card view exists or every item has been tried;
		// if it never appears, the click below fails on null.
		for (int i = 0; main.findViewById(card) == null && i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			idle(100);
		}
		main.findViewById(card).performClick();
		Intent next;
		// Other started activities are skipped until one targets the requested screen;
		// assertNotNull fails if the queue runs out first.
		do {
			next = shadowOf(app).getNextStartedActivity();
			assertNotNull(next);
		} while (!screen.getName().equals(next.getComponent().getClassName()));
		ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
		screens.add(c);
		idle(300);
		return c.get();
	}

	/** Connects the bound band as the app does after start, and waits until it is ready. */
	void connectBand() {
		connectSavedBand();
		// Gives the connection 500 ms to reach the ready state the caller expects.
		idle(500);
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : screens) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}
}

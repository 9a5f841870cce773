/*
 * Checks that dragging the first home card onto the second swaps them and that a freshly created
 * MainActivity reads the new order back. The test calls MainItemTouchCallback directly on laid-out
 * view holders instead of sending touch events.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A long-press drag moves a card (with a short vibration) and the order comes back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class MainReorderTest extends MainTestBase {

	@Test
	public void dragMovesCardAndOrderSurvivesRestart() {
		band.goAway();
		startMain();
		RecyclerView list = (RecyclerView) main.refreshLayout.getRefreshableView();
		// The list must be measured and laid out before findViewHolderForAdapterPosition returns
		// holders; the tall 4000-pixel box lets the first cards be bound at once.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		RecyclerView.ViewHolder heart = list.findViewHolderForAdapterPosition(0);
		RecyclerView.ViewHolder sport = list.findViewHolderForAdapterPosition(1);
		MainItemTouchCallback callback = new MainItemTouchCallback(main);
		callback.onSelectedChanged(heart, ItemTouchHelper.ACTION_STATE_DRAG);
		assertEquals(70L, shadowOf((Vibrator) main.getSystemService("vibrator")).getMilliseconds());
		assertTrue(callback.onMove(list, heart, sport));
		assertEquals(1, main.cardAdapter.getItemViewType(0));
		assertEquals(0, main.cardAdapter.getItemViewType(1));

		// A rebuilt activity must read the order back from storage: positions 0 and 1 still give
		// types 1 and 0, and position 2 keeps type 2, so only the dragged pair moved.
		controller.pause().stop().destroy();
		startMain();
		assertEquals(1, main.cardAdapter.getItemViewType(0));
		assertEquals(0, main.cardAdapter.getItemViewType(1));
		assertEquals(2, main.cardAdapter.getItemViewType(2));
	}
}

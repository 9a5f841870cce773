/*
 * Checks the home screen's band sync: the same chain of command codes goes out once the band is
 * ready and again on a pull-to-refresh. The refresh spinner must stop when the chain ends, or
 * after a timeout when the band never answers. With no bound band, the pull is refused at once
 * with a toast.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cb.a16.bean.BoundDevice;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The band is synced when it becomes ready and on a pull (sport, sleep, heart, language, clock), with a timeout. */
@RunWith(RobolectricTestRunner.class)
public class MainSyncTest extends MainTestBase {

	@Test
	public void syncRunsWhenReadyAndOnPull() {
		startMain();
		idle(4000);
		assertChain(band.commandCodes());
		// English phone: the band is told English (2A 02)
		assertArrayEquals(new byte[] {0x2A, 0x02}, band.commands(0x2A).get(0));

		band.clearCommands();
		// Two pause and resume cycles before the pull catch listeners registered again on every
		// resume, which would send the chain twice.
		controller.pause().resume();
		controller.pause().resume();
		main.refreshLayout.setRefreshing();
		assertTrue(main.refreshLayout.isRefreshing());
		idle(4000);
		assertChain(band.commandCodes());
		// registered once, whatever the number of resumes: one sleep request per sport sync
		assertEquals(1, band.commands(0x54).size());
		assertFalse(main.refreshLayout.isRefreshing());
	}

	@Test
	public void pullWithoutAnswerStopsAfter45Seconds() {
		band.goAway();
		startMain();
		main.refreshLayout.setRefreshing();
		idle(44000);
		// The timeout sits between 44 and 46 seconds after the pull.
		assertTrue(main.refreshLayout.isRefreshing());
		idle(2000);
		assertFalse(main.refreshLayout.isRefreshing());
	}

	@Test
	public void pullWithoutBoundBandSaysSo() {
		band.goAway();
		// A default BoundDevice is saved over the bound one, so the refresh is cancelled at once
		// instead of waiting.
		BoundDevice.getInstance().saveBoundDevice(new BoundDevice());
		startMain();
		main.refreshLayout.setRefreshing();
		assertFalse(main.refreshLayout.isRefreshing());
		assertEquals(main.getString(R.string.ble_sync_no_bind), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Passes when the codes appear in this order, with other codes or repeats allowed between
	 * them. Each search starts just after the last hit: for [0x50, 0x11, 0x54, 0x58, 0x2A, 0x20],
	 * 0x50 is found at 0 (from becomes 1), then 0x54 at sublist index 1 (from becomes 3), and so
	 * on.
	 */
	private static void assertChain(List<Integer> codes) {
		int from = 0;
		for (int code : Arrays.asList(0x50, 0x54, 0x58, 0x2A, 0x20)) {
			int i = codes.subList(from, codes.size()).indexOf(code);
			assertTrue("missing " + Integer.toHexString(code) + " in " + codes, i >= 0);
			from += i + 1;
		}
	}
}

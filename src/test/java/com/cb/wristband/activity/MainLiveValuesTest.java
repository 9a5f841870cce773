/*
 * Checks that live updates reach the home screen. A broadcast measurement result fills the heart
 * and blood-pressure fields, a battery level from the band selects the battery icon, and the
 * clear-step broadcast, sent after the stored values are zeroed, resets the step count.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.cb.a16.bean.PpgEcgBean;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A measurement's heart and blood-pressure values, the band's battery level and a data reset reach the cards. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveValuesTest extends MainTestBase {

	@Test
	public void liveValuesAndBatteryShow() {
		startMain();
		// The 4 s let the home screen finish starting before the broadcasts.
		idle(4000);
		// as the blood-pressure measurement announces its result
		Intent result = new Intent("com.norrifen.app.ppg_ecg");
		// From a bean built with 78, 118 and 66, the cards must show 66 as the heart rate, 118 in
		// heartValueText and 78 in bloodValueText.
		result.putExtra("real_values", new PpgEcgBean(78, 118, 66));
		app.sendBroadcast(result);
		idle(100);
		assertEquals("66", main.heartRateText.getText().toString());
		assertEquals("118", MainCardsTest.text(main, R.id.heartValueText));
		assertEquals("78", MainCardsTest.text(main, R.id.bloodValueText));

		// A battery level of 60 must select the battery_75 drawable.
		band.setBattery(60);
		idle(300);
		ImageView battery = (ImageView) main.findViewById(R.id.menuIcon);
		assertEquals(R.drawable.battery_75, shadowOf(battery.getDrawable()).getCreatedFromResId());

		// The stored values are zeroed first, so the clear broadcast must leave the step card at
		// 0.
		saveDeviceInfo(0, 0, 0, 0);
		app.sendBroadcast(new Intent("com.norrifen.app.clear.step"));
		idle(100);
		assertEquals("0", MainCardsTest.text(main, R.id.stepCountText));
	}
}

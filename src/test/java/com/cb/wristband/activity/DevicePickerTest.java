/*
 * Builds the shared date picker directly, with February 2024 as the current date and June 15 2024
 * as the upper bound. It shows the picker in a bare FragmentActivity and checks the year and day
 * wheels. Picking a June date past the bound must make the callback report exactly the bound.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cb.a16.view.pickerview.DatePickerBuilder;
import com.cb.a16.view.pickerview.DatePickerDialog;
import com.cb.a16.view.pickerview.data.Type;
import com.cb.ecg.view.WheelView;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The shared date picker: the day wheel fits the shown month and a picked date stays within the builder's range. */
@RunWith(RobolectricTestRunner.class)
public class DevicePickerTest {

	@Test
	public void dayWheelFitsMonthAndPickStaysInRange() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		long max = new GregorianCalendar(2024, Calendar.JUNE, 15, 9, 0).getTimeInMillis();
		final long[] picked = new long[1];
		DatePickerDialog picker = new DatePickerBuilder().setType(Type.YEAR_MONTH_DAY)
				.setCurrentMillis(new GregorianCalendar(2024, Calendar.FEBRUARY, 10, 9, 0).getTimeInMillis())
				.setMinMillis(new GregorianCalendar(2000, Calendar.JANUARY, 1).getTimeInMillis()).setMaxMillis(max)
				.setCallback((dialog, millis) -> picked[0] = millis).build();
		picker.show(host.getSupportFragmentManager(), "picker");
		// Running the main looper lets the dialog fragment attach its view before the wheels are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		WheelView year = (WheelView) picker.getView().findViewById(R.id.picker_year);
		WheelView day = (WheelView) picker.getView().findViewById(R.id.picker_day);
		assertEquals("2024", year.getSelectedItem());
		// 2024 is a leap year, so the day wheel holds 29 days for February.
		assertEquals(29, day.getItemCount());
		// Month item 5 is June, counting January as 0, and day item 20 falls after the 15th. The
		// pick is therefore clamped to max, including its 9:00 time.
		DeviceTestBase.pick(picker.getView(), R.id.picker_month, 5, R.id.picker_day, 20);
		assertEquals(max, picked[0]);
	}
}

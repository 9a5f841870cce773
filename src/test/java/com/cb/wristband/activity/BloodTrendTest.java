/*
 * Seeds three blood-pressure readings, two today and one yesterday, then opens the trend tab and
 * checks the chart and the date label. It steps back a day, forward again, and switches to the
 * week view. The day and week labels are built from the same Calendar the readings came from, so
 * the test holds on any run date.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.database.HealthDataManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The trend tab draws systolic and diastolic lines per day, steps back and forward, and per week. */
@RunWith(RobolectricTestRunner.class)
public class BloodTrendTest extends BloodTestBase {

    /**
     * Formats the date as year-month-day. Calendar.MONTH counts from zero, so it is shifted up by
     * one, and nothing is zero-padded: 5 March 2024 gives "2024-3-5".
     */
    private static String day(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    @Test
    public void drawsDaysAndSteps() {
        BaseApplication.dataStore.putBoolean("bp_test_prompt", true);
        Calendar today = Calendar.getInstance();
        // Noon keeps reading "a", taken an hour earlier, on the same day as "b".
        today.set(Calendar.HOUR_OF_DAY, 12);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        HealthDataManager db = HealthDataManager.getInstance(app);
        db.addBloodData("a", today.getTimeInMillis() - 3600000L, 80, 125, 66, "", "");
        db.addBloodData("b", today.getTimeInMillis(), 84, 133, 70, "", "");
        db.addBloodData("c", yesterday.getTimeInMillis(), 76, 118, 62, "", "");

        openScreen(3);
        TextView date = screen.findViewById(R.id.text_time);
        LineChart chart = screen.findViewById(R.id.chart);
        LineData data = (LineData) chart.getData();
        assertEquals(day(today), date.getText().toString());
        assertEquals(2, data.getDataSets().size());
        assertEquals(2, data.getDataSets().get(0).getEntries().size());
        // Entries are in time order, so index 1 is reading "b". The first set carries its middle
        // value, 133, and the second set carries its first value, 84.
        assertEquals(133f, data.getDataSets().get(0).getEntries().get(1).getVal(), 0f);
        assertEquals(84f, data.getDataSets().get(1).getEntries().get(1).getVal(), 0f);

        screen.findViewById(R.id.img_previous).performClick();
        assertEquals(day(yesterday), date.getText().toString());
        assertEquals(1, ((LineData) chart.getData()).getDataSets().get(0).getEntries().size());
        screen.findViewById(R.id.img_next).performClick();
        assertEquals(day(today), date.getText().toString());

        screen.findViewById(R.id.button_week).performClick();
        assertEquals(today.get(Calendar.YEAR) + "-" + today.get(Calendar.WEEK_OF_YEAR), date.getText().toString());
    }
}

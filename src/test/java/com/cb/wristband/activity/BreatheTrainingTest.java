/*
 * Runs the fourth breathing stage from the tips list and advances time through its lead-in and its
 * sixty-second run. It then checks the stored record and the band commands. It also checks the
 * report opened from the result dialog, and the same report reopened from the reports tab. The
 * split idle calls check that no record exists until the stage has ended.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.a16.bean.BreatheRecordBean;
import com.cb.a16.database.HealthDataManager;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A breathing stage in wrist mode for its own time, scored and stored, then its report, also from the reports tab. */
@RunWith(RobolectricTestRunner.class)
public class BreatheTrainingTest extends EcgTestBase {

    /**
     * Reads a TextView's text from any activity; used for both the tip screen and the report
     * screens.
     */
    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void lastStageRunsSixtySecondsAndIsReported() {
        BreatheTrainingActivity training = open(BreatheTrainingActivity.class, new Intent(app, BreatheTrainingActivity.class));
        ListView tips = (ListView) training.findViewById(R.id.breathe_tip_list);
        assertEquals(4, tips.getAdapter().getCount());
        // Position 3 is the last of the four stages, and the rank stored later is expected to be 3
        // as well.
        tips.performItemClick(null, 3, 3);
        BreatheTrainingTipActivity tip = follow(BreatheTrainingTipActivity.class);
        assertEquals(1, band.commands(0x44).size());
        assertEquals("01:00", text(tip, R.id.tv_duration));

        // Five seconds of lead-in plus the first half of the stage. At this point the guide count
        // should read 12, give or take one.
        idle(5000 + 30000);
        assertTrue(text(tip, R.id.tv_time), Math.abs(Integer.parseInt(text(tip, R.id.tv_time)) - 12) <= 1);
        assertTrue(tip.stage1Count > 0);
        // The 35 s so far plus these 25 s bring the stage to its 60 s mark, and nothing is stored
        // yet. The further 7 s lets the stage complete and store its record.
        idle(25000);
        assertTrue(HealthDataManager.getInstance(app).getAllBreatheData().isEmpty());
        idle(7000);

        ArrayList records = HealthDataManager.getInstance(app).getAllBreatheData();
        assertEquals(1, records.size());
        BreatheRecordBean record = (BreatheRecordBean) records.get(0);
        assertEquals(3, record.getRank());
        assertTrue("rate " + record.getRate(), Math.abs(record.getRate() - 12) <= 1);
        // Good while the guide asks for 12/min (first 30 s), poor after it slows to 6/min.
        assertTrue("score " + record.getScore(), record.getScore() > 20 && record.getScore() < 80);
        assertTrue(record.getBadCount() > 0);
        assertTrue(band.commands(0x45).size() >= 1);

        // The dialog's negative-id button is the one that leads to the report screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_punch_confirm_negative).performClick();
        BreatheTrainingReportActivity report = follow(BreatheTrainingReportActivity.class);
        assertEquals(String.valueOf(record.getScore()), text(report, R.id.tv_training_score));
        assertEquals(training.getResources().getStringArray(R.array.breathe_rank_list)[3], text(report, R.id.tv_training_rank));

        ((TabLayout) training.findViewById(R.id.breathe_tab_layout)).getTabAt(1).select();
        // Tab 1 holds the reports list, which should show exactly the one stored record.
        idle(300);
        ListView reports = (ListView) training.findViewById(R.id.breathe_report_list);
        assertEquals(1, reports.getAdapter().getCount());
        reports.performItemClick(null, 0, 0);
        BreatheTrainingReportActivity again = follow(BreatheTrainingReportActivity.class);
        assertEquals(String.valueOf(record.getGoodCount()), text(again, R.id.tv_good_count));
    }
}

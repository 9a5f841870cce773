/*
 * Checks that each of the three choices a stored ECG record offers opens its screen with that
 * record's data. A test writes a recording with recording(), registers it with HealthDataManager,
 * opens ECGTestActivity and moves its pager to the records tab. choose() taps a list row and then
 * an item of the dialog the row shows, and follow() opens the activity the app started last. The
 * second test uses a recording that is too short for the full report and expects the report's
 * confirm dialog to lead back to a new ECG test.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.a16.database.HealthDataManager;
import com.cb.ecg.view.ConfirmDialog;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Jobs 9-11: the records tab's three choices: full report, health report, playback. */
@RunWith(RobolectricTestRunner.class)
public class EcgRecordsTest extends EcgTestBase {

    /**
     * The screen the current test opened; choose() reads its report list, so this must be assigned
     * before choose() is called.
     */
    private ECGTestActivity test;

    /**
     * Taps list row `row`, takes the newest dialog as the choices it opened, and taps item
     * `choice`; the row click must have produced that dialog, or the cast or the item click fails.
     */
    private void choose(int row, int choice) {
        ListView list = (ListView) test.findViewById(R.id.ecg_report_list);
        list.performItemClick(null, row, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
        // Gives the click's follow-up work time to run, so the activity it starts is queued before
        // the caller's follow().
        idle(300);
    }

    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void recordOpensPlaybackHealthReportAndFullReport() throws Exception {
        // 60 s at 250 bytes per second gives 15000 bytes at 72 bpm; the 60000 stored with it is
        // the same length in milliseconds.
        File file = recording("2026-12-15 10-00-00.ecg", 60, 72);
        HealthDataManager.getInstance(app).addEcgData("Bea", file.getPath(), "2026-12-15 10:00:00", 72, 60000);
        test = open(ECGTestActivity.class, new Intent(app, ECGTestActivity.class));
        // Page 1 is the records tab; the adapter count of 1 shows the one stored record is listed.
        test.pager.setCurrentItem(1);
        idle(300);
        assertEquals(1, ((ListView) test.findViewById(R.id.ecg_report_list)).getAdapter().getCount());

        // Choice 2 is playback: after 10 s the shown rate must be within 2 of the recorded 72.
        choose(0, 2);
        ECGplaybackActivity playback = follow(ECGplaybackActivity.class);
        idle(10000);
        assertTrue(text(playback, R.id.heartRate), Math.abs(Integer.parseInt(text(playback, R.id.heartRate)) - 72) <= 2);
        // After 62 s in all, past the 60-s recording, the play button is expected to show the
        // "view" label again.
        idle(52000);
        assertEquals(playback.getString(R.string.view), ((Button) playback.findViewById(R.id.playButton)).getText().toString());

        // Choice 1 is the health report: the pulse text is formatted with 72, the time text holds
        // the stored time string, and the info text starts with the stored user name.
        choose(0, 1);
        HealthReportActivity health = follow(HealthReportActivity.class);
        assertEquals(health.getString(R.string.report_current_pulse, 72), text(health, R.id.current_heart_rate_text));
        assertTrue(text(health, R.id.report_time_text).contains("2026-12-15 10:00:00"));
        assertTrue(text(health, R.id.info_text).startsWith("Bea"));

        // Choice 0 is the full report, checked through its static fields: the path is the
        // recording's, and hrvSummary element 5 must be within 2 of 72.
        choose(0, 0);
        ECGReportAllActivity report = follow(ECGReportAllActivity.class);
        assertEquals(file.getPath(), ECGReportAllActivity.ecgDataPath);
        assertTrue(Math.abs(ECGReportAllActivity.hrvSummary[5] - 72) <= 2);
    }

    @Test
    public void fullReportOfATooShortRecordingOffersANewTest() throws Exception {
        // 10 s gives 2500 bytes, stored with a 30000 ms length; the full report treats it as too
        // short.
        File file = recording("short.ecg", 10, 72);
        HealthDataManager.getInstance(app).addEcgData("Bea", file.getPath(), "2026-12-15 11:00:00", 72, 30000);
        test = open(ECGTestActivity.class, new Intent(app, ECGTestActivity.class));
        test.pager.setCurrentItem(1);
        idle(300);
        choose(0, 0);
        follow(ECGReportAllActivity.class);
        // The full report is expected to show a ConfirmDialog; its negative button must start
        // ECGTestActivity.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_punch_confirm_negative).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ECGTestActivity.class.getName(), next.getComponent().getClassName());
    }
}

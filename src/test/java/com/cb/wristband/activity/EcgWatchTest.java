/*
 * Runs an ECG test from the watch row of the ECG screen, in each mode's timing. The fast mode is
 * preselected, and dismissing its prompt stores a flag. Each spinner row sets testMode and its
 * countdown. The 30-s test is then run against the band model: the test checks the commands the
 * band received, the live heart rate, the voice setting, the stored record and its file. Finally
 * the closing dialog returns to ECGTestActivity's records tab, which lists the new record.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.DeviceEventBean;
import com.cb.a16.database.HealthDataManager;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** The ECG test from the ECG screen's watch row, in each mode's timing; the fast test ends on the records tab. */
@RunWith(RobolectricTestRunner.class)
public class EcgWatchTest extends EcgTestBase {

    /**
     * Reads the text of a TextView by id; the cast fails if the view is of another type.
     */
    private String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void fastTestRecordsHeartRateAndShowsTheRecordsTab() {
        ECGTestActivity test = open(ECGTestActivity.class, new Intent(app, ECGTestActivity.class));
        test.findViewById(R.id.watch_remind_row).performClick();
        ECGWatchActivity watch = follow(ECGWatchActivity.class);

        // The spinner's preselected row 2 ("fast") is the 30-s test; its prompt is dismissed for good.
        assertEquals(2, watch.testMode);
        assertEquals("00:30", text(watch, R.id.countdown_ecg));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The prompt's positive button must store ecg_fast_test_prompt as true.
        idle(100);
        assertTrue(BaseApplication.dataStore.getBoolean("ecg_fast_test_prompt", false));
        Spinner modes = (Spinner) watch.findViewById(R.id.ecg_test_mode_spinner);
        // Expected countdown per spinner row: row 0 is 02:00, row 1 is 01:00 and row 2 is 00:30.
        String[] times = {"02:00", "01:00", "00:30"};
        // The loop ends on row 2, so the test that follows runs in the 30-s mode.
        for (int row = 0; row < 3; row++) {
            modes.setSelection(row);
            idle(100);
            assertEquals(row, watch.testMode);
            assertEquals(times[row], text(watch, R.id.countdown_ecg));
        }

        watch.findViewById(R.id.start_ecg).performClick();
        // The model's heart rate at the band's clock when the test starts, used as the reference
        // for the shown and stored rates.
        int bandRate = band.model.heartRate(band.bandTime());
        // After 9 s the band must have received exactly one 0x40 command, the button must show the
        // close label, and the shown rate must be within 8 bpm of the model's.
        idle(9000);
        assertEquals(1, band.commands(0x40).size());
        assertEquals(watch.getString(R.string.ecg_watch_close), text(watch, R.id.start_ecg));
        int shown = Integer.parseInt(text(watch, R.id.heart_rate_value));
        assertTrue("shown " + shown + " band " + bandRate, Math.abs(shown - bandRate) <= 8);
        // One tap on the voice toggle must turn voice off both in the stored ecg_voice value,
        // which defaults to true, and in the field.
        watch.findViewById(R.id.ecg_voice_toggle_btn).performClick();
        assertTrue(!BaseApplication.dataStore.getBoolean("ecg_voice", true) && !watch.voiceEnabled);
        // At 39 s the 30-s test is over, and at least one 0x41 command must have reached the band.
        idle(30000);
        assertTrue(band.commands(0x41).size() >= 1);

        // Exactly one record is stored; its timestamp holds the test length of 30000 ms, its code
        // holds the heart rate within 4 bpm, and its subtitle is the recording's path.
        ArrayList records = HealthDataManager.getInstance(app).getAllEcgData();
        assertEquals(1, records.size());
        DeviceEventBean record = (DeviceEventBean) records.get(0);
        assertEquals(30000, record.getTimestamp());
        assertTrue("rate " + record.getCode() + " band " + bandRate, Math.abs(record.getCode() - bandRate) <= 4);
        long bytes = new File(record.getSubtitle()).length();
        // At 250 bytes per second a 30-s file holds about 7500 bytes; the bounds of 7250 and 8000
        // allow about a second less or two more.
        assertTrue("bytes " + bytes, bytes > 29 * 250 && bytes < 32 * 250);
        // The start button works again after a test (its label is reset to the one it checks).
        assertEquals(watch.getString(R.string.ecg_watch_start), text(watch, R.id.start_ecg));

        // The closing dialog's negative button finishes the watch screen and leaves
        // ECGTestActivity on page 1, where the new record is listed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_punch_confirm_negative).performClick();
        idle(300);
        assertTrue(watch.isFinishing());
        assertEquals(1, test.pager.getCurrentItem());
        idle(300);
        ListView list = (ListView) test.findViewById(R.id.ecg_report_list);
        assertEquals(1, list.getAdapter().getCount());
    }
}

/*
 * Runs a two-minute ECG with HRV on the watch screen, then checks the stored record and its HRV
 * samples. It also checks both pages of the report opened from the finish dialog, and the share,
 * which writes an image and starts a chooser. The record's code must match HRV sample 5, the
 * report's static summary and the heart-rate text.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cb.a16.bean.DeviceEventBean;
import com.cb.a16.bean.PpgDataBean;
import com.cb.a16.database.HealthDataManager;
import com.cb.health.utils.Constants;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Jobs 7 (2-minute mode with HRV) and 8: the HRV report's two pages from the recording, and its share. */
@RunWith(RobolectricTestRunner.class)
public class EcgHrvReportTest extends EcgTestBase {

    @Test
    public void twoMinuteTestStoresHrvAndOpensTheReport() {
        // Opening the watch screen shows a dialog, which is dismissed by its negative button.
        // Spinner position 0 is then chosen before the test is started.
        ECGWatchActivity watch = open(ECGWatchActivity.class, new Intent(app, ECGWatchActivity.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((android.widget.Spinner) watch.findViewById(R.id.ecg_test_mode_spinner)).setSelection(0);
        idle(100);
        watch.findViewById(R.id.start_ecg).performClick();
        // Five seconds of lead-in plus 122 s, just past the two-minute recording.
        idle(5000 + 122000);

        DeviceEventBean record = (DeviceEventBean) HealthDataManager.getInstance(app).getAllEcgData().get(0);
        // The stored timestamp equals 120000, which is two minutes in milliseconds.
        assertEquals(120000, record.getTimestamp());
        // The record's subtitle is the key its HRV samples are looked up by.
        PpgDataBean hrv = HealthDataManager.getInstance(app).getHrvByUrl(record.getSubtitle());
        assertNotNull(hrv);
        assertEquals(record.getCode(), hrv.getSamples()[5]);
        assertTrue(hrv.getSamples()[0] > 0);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_punch_confirm_negative).performClick();
        // Confirming the dialog sets the report class's static path to the subtitle before the
        // report screen is built.
        assertEquals(record.getSubtitle(), ECGReportAllActivity.ecgDataPath);
        ECGReportAllActivity report = follow(ECGReportAllActivity.class);
        assertEquals(record.getCode(), ECGReportAllActivity.hrvSummary[5]);
        GridView items = (GridView) report.findViewById(R.id.report_cont_gridview);
        assertEquals(6, items.getAdapter().getCount());

        ((RadioButton) report.findViewById(R.id.tab_second)).setChecked(true);
        // Twenty seconds pass before the second page's fields are checked.
        idle(20000);
        assertEquals(1, report.pager.getCurrentItem());
        assertEquals(String.valueOf(record.getCode()),
                ((TextView) report.findViewById(R.id.heartRate_textview)).getText().toString());
        String summary = ((TextView) report.findViewById(R.id.ecg_report_summary_tv)).getText().toString();
        // The summary must not contain "null", as text built from missing values would.
        assertFalse(summary, summary.contains("null"));
        assertEquals(6, ((GridView) report.findViewById(R.id.factors_gridview)).getAdapter().getCount());

        report.findViewById(R.id.title_right_layout).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share must leave a non-empty share.jpg in the app's temp folder.
        assertTrue(new File(new File(Constants.appRootDir, Constants.TEMP_FOLDER_NAME), "share.jpg").length() > 0);
    }
}

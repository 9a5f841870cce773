package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.BloodRecordBean;
import com.cb.a16.bean.PpgEcgBean;
import com.cb.a16.database.HealthDataManager;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The test tab measures for 60 s, computes with the stored calibration, stores and reports the result. */
@RunWith(RobolectricTestRunner.class)
public class BloodMeasureTest extends BloodTestBase {

    private View testView() {
        return tab(1).getView();
    }

    @Test
    public void measuresWithCalibrationStoresAndOpensReport() {
        openScreen(1);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(BaseApplication.dataStore.getBoolean("bp_test_prompt", false));
        screen.viewPager.setCurrentItem(0);
        idle(300);
        ActivityController<PttTestActivity> ptt = calibrate("90", "140");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_punch_confirm_negative).performClick();
        ptt.pause().stop().destroy();
        idle(300);
        band.clearCommands();
        assertEquals(1, screen.viewPager.getCurrentItem());
        // calibrated at 220 ms; 40 ms less raises sys by 0.5 and dia by 0.3 mmHg a millisecond
        band.model.pttMs = 180;

        testView().findViewById(R.id.start_measure).performClick();
        idle(8000);
        assertEquals(1, band.commands(0x49).size());
        assertEquals(screen.getString(R.string.calc_blood),
                ((TextView) testView().findViewById(R.id.start_measure)).getText().toString());
        int rate = Integer.parseInt(((TextView) testView().findViewById(R.id.heart_rate)).getText().toString());
        assertTrue("rate " + rate, rate > 0 && rate < 255);
        idle(60000);

        ArrayList records = HealthDataManager.getInstance(app).getAllBloodData();
        assertEquals(1, records.size());
        BloodRecordBean record = (BloodRecordBean) records.get(0);
        assertTrue("sys " + record.getSysValue(), Math.abs(record.getSysValue() - 160) <= 5);
        assertTrue("dia " + record.getDiaValue(), Math.abs(record.getDiaValue() - 102) <= 5);
        // 60 s of 100 samples/s, two bytes each, every frame once
        assertEquals(12, new File(record.getDateLabel()).length() / 1000);
        assertEquals(12, new File(record.getTimeLabel()).length() / 1000);
        assertEquals(record.getSysValue(), BaseApplication.dataStore.getInt("blood_sys", 0));
        assertEquals(record.getDiaValue(), BaseApplication.dataStore.getInt("blood_dia", 0));

        List<byte[]> stops = band.commands(0x4A);
        byte[] stop = stops.get(stops.size() - 1);
        assertEquals(record.getDiaValue(), stop[2] & 0xFF);
        assertEquals(record.getSysValue(), stop[4] & 0xFF);
        PpgEcgBean card = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.norrifen.app.ppg_ecg".equals(sent.getAction())) {
                card = sent.getParcelableExtra("real_values");
            }
        }
        assertEquals(record.getSysValue(), card.getBloodSys());

        BloodEcgReprotActivity report = follow(BloodEcgReprotActivity.class).get();
        assertEquals(String.valueOf(record.getSysValue()),
                ((TextView) report.findViewById(R.id.res_blood_sys)).getText().toString());
        assertEquals(String.valueOf(record.getExtraValue()),
                ((TextView) report.findViewById(R.id.res_blood_avg_heart)).getText().toString());
    }

    @Test
    public void lostContactStopsTheTestWithoutResult() {
        BaseApplication.dataStore.putBoolean("bp_test_prompt", true);
        openScreen(1);
        testView().findViewById(R.id.start_measure).performClick();
        idle(10000);
        band.sendFrame(0x42, 0x00);
        idle(500);
        assertEquals(screen.getString(R.string.connect_stop), ShadowToast.getTextOfLatestToast());
        assertTrue(testView().findViewById(R.id.start_measure).isEnabled());
        assertEquals(0, HealthDataManager.getInstance(app).getAllBloodData().size());
        idle(60000);
        assertEquals(0, HealthDataManager.getInstance(app).getAllBloodData().size());
    }
}

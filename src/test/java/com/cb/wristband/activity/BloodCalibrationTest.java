package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.ecg.view.ConfirmDialog;
import com.cb.ecg.view.RangeInputDialog;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cuff values → 60 s PTT recording → confirm saves the calibration and brings back the test tab. */
@RunWith(RobolectricTestRunner.class)
public class BloodCalibrationTest extends BloodTestBase {

    private RangeInputDialog enterCuffValues(String low, String high) {
        tab(0).getView().findViewById(R.id.blood_adjust_primary_row).performClick();
        RangeInputDialog dialog = (RangeInputDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_low)).setText(low);
        ((EditText) dialog.findViewById(R.id.ed_high)).setText(high);
        dialog.findViewById(R.id.btn_punch_confirm_positive).performClick();
        return dialog;
    }

    @Test
    public void recordsPttAndSavesCalibrationOnConfirm() {
        BaseApplication.dataStore.putBoolean("bp_test_prompt", true);
        openScreen(0);
        assertEquals(screen.getString(R.string.adjust_init_value),
                ((TextView) tab(0).getView().findViewById(R.id.bp_systolic_value)).getText().toString());
        PttTestActivity ptt = calibrate("82", "128").get();
        assertEquals(1, band.commands(0x49).size());
        int rate = Integer.parseInt(((TextView) ptt.findViewById(R.id.timeLabel)).getText().toString());
        assertTrue("rate " + rate, rate > 0 && rate < 255);
        assertTrue(BaseApplication.dataStore.getFloat("ptt", 0) > 0);
        assertEquals(0, BaseApplication.dataStore.getInt("adjust_ok", 0));

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        confirm.findViewById(R.id.btn_punch_confirm_negative).performClick();
        idle(200);
        assertEquals(1, BaseApplication.dataStore.getInt("adjust_ok", 0));
        assertEquals(82, BaseApplication.dataStore.getInt("ad_dia", 0));
        assertEquals(128, BaseApplication.dataStore.getInt("ad_sys", 0));
        assertTrue(ptt.isFinishing());
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertEquals("128", ((TextView) tab(0).getView().findViewById(R.id.bp_systolic_value)).getText().toString());
    }

    @Test
    public void cuffValuesMustBeLowBelowHighUnder220() {
        BaseApplication.dataStore.putBoolean("bp_test_prompt", true);
        openScreen(0);
        shadowOf(app).clearNextStartedActivities();
        RangeInputDialog input = enterCuffValues("130", "80");
        assertEquals(screen.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.ed_low)).setText("80");
        ((EditText) input.findViewById(R.id.ed_high)).setText("220");
        input.findViewById(R.id.btn_punch_confirm_positive).performClick();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.ed_high)).setText("99999999999");
        input.findViewById(R.id.btn_punch_confirm_positive).performClick();
        assertTrue(input.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, BaseApplication.dataStore.getInt("high", 0));
    }
}

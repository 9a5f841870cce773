package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The second row of the calibrate tab asks, then resets the calibration to 120/70. */
@RunWith(RobolectricTestRunner.class)
public class BloodResetTest extends BloodTestBase {

    @Test
    public void resetAsksThenStoresDefaults() {
        BaseApplication.dataStore.putBoolean("bp_test_prompt", true);
        BaseApplication.dataStore.putInt("adjust_ok", 1);
        BaseApplication.dataStore.putInt("ad_sys", 135);
        BaseApplication.dataStore.putInt("ad_dia", 88);
        openScreen(0);
        tab(0).getView().findViewById(R.id.blood_adjust_secondary_row).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.adjust_dialog_reset_notice),
                ((TextView) prompt.findViewById(R.id.title_tv)).getText().toString());
        prompt.findViewById(R.id.btn_punch_confirm_positive).performClick();

        assertEquals(70, BaseApplication.dataStore.getInt("low", 0));
        assertEquals(120, BaseApplication.dataStore.getInt("high", 0));
        assertEquals(70, BaseApplication.dataStore.getInt("ad_dia", 0));
        assertEquals(120, BaseApplication.dataStore.getInt("ad_sys", 0));
        assertEquals(screen.getString(R.string.normal_blood_pressure),
                ((TextView) tab(0).getView().findViewById(R.id.bp_systolic_value)).getText().toString());
    }
}

package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The title button opens the how-to page, whose back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class BloodHowToTest extends BloodTestBase {

    @Test
    public void titleButtonOpensHowTo() {
        BaseApplication.dataStore.putBoolean("bp_test_prompt", true);
        openScreen(1);
        screen.findViewById(R.id.tv_right).performClick();
        BPTestDescsActivity howTo = follow(BPTestDescsActivity.class).get();
        assertEquals(howTo.getString(R.string.precautions_blood_tie),
                ((TextView) howTo.findViewById(R.id.menu_title)).getText().toString());
        howTo.findViewById(R.id.menu_back).performClick();
        assertTrue(howTo.isFinishing());
    }
}

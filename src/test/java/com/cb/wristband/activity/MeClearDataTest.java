/*
 * Checks clearing health data from the Me screen: one heart row is added, the row with id rl_out
 * opens a confirm dialog, and confirming must leave table_timeheart empty. The app must also
 * broadcast the step-clear action so the cards redraw. rows reads table sizes straight from the
 * app's database helper.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.cb.a16.account.AccountTestBase;
import com.cb.a16.database.HealthDataManager;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Clear data after confirming empties the health tables and tells the cards to redraw. */
@RunWith(RobolectricTestRunner.class)
public class MeClearDataTest extends AccountTestBase {

    /**
     * count(*) always returns exactly one row, so moving to the first row and reading column 0
     * gives the size, 0 for an empty table.
     */
    private static int rows(String table) {
        try (Cursor c = HealthDataManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getDbHelper()
                .getReadableDatabase().rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void confirmedClearEmptiesTheHealthTables() throws Exception {
        signedIn();
        HealthDataManager.getInstance(app).addTimeHeart(System.currentTimeMillis(), 72);
        assertEquals(1, rows("table_timeheart"));
        MeActivity me = MeScreenTest.openMe();
        click(me, R.id.rl_out);
        assertEquals(me.getString(R.string.logout_warning_message), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_confirm_message)).getText().toString());
        // In this dialog the button with this id is the one that confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_punch_confirm_negative).performClick();
        assertEquals(0, rows("table_timeheart"));
        // The broadcast is looked up among every intent the application has sent, not only the
        // latest one.
        List<Intent> sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.norrifen.app.clear.step".equals(i.getAction())));
    }
}

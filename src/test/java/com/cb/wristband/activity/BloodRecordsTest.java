package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.a16.database.HealthDataManager;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The records tab lists table_blood, newest first; a tap plays the record's ECG and PPG files back. */
@RunWith(RobolectricTestRunner.class)
public class BloodRecordsTest extends BloodTestBase {

    /** A 60-s recording as the test tab writes it: 16-bit little-endian samples, ECG as [byte, 0], 100 per second. */
    private File[] recording(String name) throws IOException {
        File ecg = new File(app.getFilesDir(), name + ".ecg");
        File ppg = new File(app.getFilesDir(), name + ".ppg");
        try (FileOutputStream e = new FileOutputStream(ecg); FileOutputStream p = new FileOutputStream(ppg)) {
            for (int i = 0; i < 6000; i++) {
                double t = i / 100.0;
                int v = band.model.ppgValue(t, 66);
                e.write(new byte[]{(byte) band.model.ecgByte(t, 66), 0});
                p.write(new byte[]{(byte) v, (byte) (v >> 8)});
            }
        }
        return new File[]{ecg, ppg};
    }

    @Test
    public void listsRecordsAndPlaysOneBack() throws Exception {
        BaseApplication.dataStore.putBoolean("bp_test_prompt", true);
        File[] older = recording("older");
        File[] newer = recording("newer");
        long now = System.currentTimeMillis();
        HealthDataManager db = HealthDataManager.getInstance(app);
        db.addBloodData("2026-12-14 08:00", now - 86400000L, 78, 121, 64, older[0].getPath(), older[1].getPath());
        db.addBloodData("2026-12-15 08:00", now, 82, 131, 66, newer[0].getPath(), newer[1].getPath());

        openScreen(2);
        ListView list = tab(2).getView().findViewById(R.id.list_view);
        idle(1000);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("131", ((TextView) row.findViewById(R.id.sysTxtView)).getText().toString());

        list.performItemClick(row, 0, 0);
        BloodPlaybackActivity playback = follow(BloodPlaybackActivity.class).get();
        TextView rate = playback.findViewById(R.id.tv_test_value);
        TextView button = playback.findViewById(R.id.btn_test_action);
        assertEquals(playback.getString(R.string.test_pause), button.getText().toString());
        idle(20000);
        assertFalse(rate.getText().toString().isEmpty());
        assertTrue(playback.started);
        idle(42000);
        assertFalse(playback.started);
        assertEquals(playback.getString(R.string.test_start), button.getText().toString());
        assertEquals("00:00", ((TextView) playback.findViewById(R.id.tv_test_countdown)).getText().toString());
    }
}

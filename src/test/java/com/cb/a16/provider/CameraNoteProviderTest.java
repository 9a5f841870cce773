/*
 * Exercises the provider at the com.cb.a16.provider authority through a ContentResolver, as
 * another app would. It inserts, queries by row uri, updates and deletes in the heart_rate table.
 * A breathe row is inserted alongside to show that deleting from one table leaves the other
 * untouched.
 */
package com.cb.a16.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other apps keep heart-rate and breathing notes through the provider. */
@RunWith(RobolectricTestRunner.class)
public class CameraNoteProviderTest {

    @Test
    public void notesAreInsertedQueriedUpdatedAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri rates = Uri.parse("content://com.cb.a16.provider/heart_rate");
        ContentValues values = new ContentValues();
        values.put("title", "ECG 1");
        values.put("modified", "2026/12/15 10:00");
        values.put("ecg_number", 3);
        Uri row = resolver.insert(rates, values);
        // The first row in a fresh database gets id 1, so the returned uri ends in 1.
        assertEquals(1, ContentUris.parseId(row));

        try (Cursor c = resolver.query(row, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("ECG 1", c.getString(c.getColumnIndexOrThrow("title")));
            assertEquals(3, c.getInt(c.getColumnIndexOrThrow("ecg_number")));
            // created is never supplied, so the provider fills it in, in year/month/day
            // hour:minute form.
            assertTrue(c.getString(c.getColumnIndexOrThrow("created")).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        }
        values.clear();
        values.put("title", "ECG 2");
        // update returns the number of rows changed, which must be one for a single row uri.
        assertEquals(1, resolver.update(row, values, null, null));

        ContentValues breath = new ContentValues();
        breath.put("title", "Morning");
        breath.put("rank", 1);
        resolver.insert(Uri.parse("content://com.cb.a16.provider/breathe"), breath);

        // Deleting by the row uri must empty heart_rate while the breathe row is still counted
        // below.
        assertEquals(1, resolver.delete(row, null, null));
        try (Cursor c = resolver.query(rates, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = resolver.query(Uri.parse("content://com.cb.a16.provider/breathe"), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}

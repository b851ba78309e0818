/*
 * Checks AdDatabaseHelper.query against a table the test creates itself: a selection with bound
 * arguments returns only the matching rows, and a table that does not exist yields null rather
 * than an exception.
 */
package com.ralbetec.jalnoren.ad.apibase.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDatabaseHelperTest {

    @Test
    public void queryReadsRowsAndAnswersNullForAMissingTable() {
        AdDatabaseHelper helper = AdDatabaseHelper.getDefault(RuntimeEnvironment.getApplication());
        // The table is created by hand through the writable database, so the test relies on no
        // schema of the helper's own.
        helper.getWritableDatabase().execSQL("CREATE TABLE ad (id TEXT, slot TEXT)");
        helper.getWritableDatabase().execSQL("INSERT INTO ad VALUES ('a1', 'splash'), ('a2', 'banner')");

        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = helper.query("ad", "slot = ?", new String[] {"banner"})) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Column 0 is id, the first column in the CREATE TABLE statement.
            assertEquals("a2", cursor.getString(0));
        }
        assertNull(helper.query("no_such_table", null, null));
    }
}

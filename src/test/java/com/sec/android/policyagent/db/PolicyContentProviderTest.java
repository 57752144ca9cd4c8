/*
 * Writes a polling version URL through XDBPollingAdp, then queries the app's content provider for
 * the polling table and checks that it returns exactly that value in a single row.
 */
package com.sec.android.policyagent.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.norrora.SerialApp;
import com.norrora.db.XDBPollingAdp;
import com.norrora.ui.UiTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class PolicyContentProviderTest {
    private static final Uri POLLING = Uri.parse("content://com.sec.android.policyagent.provider.contentprovider/polling");

    @Test
    public void queryOnPollingAnswersWithTheRowsTheAppWrote() throws Exception {
        // let the DM task finish its start-up (database init) first
        UiTests.dmStarted();
        XDBPollingAdp.xdbSetPollingVersionUrl("http://127.0.0.1/version/");

        // The projection names only versionfileurl, so the value is read from column 0.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(POLLING, new String[] {"versionfileurl"}, null, null, null)) {
            // moveToFirst is false on an empty cursor, so this also checks that the provider
            // returned a row at all.
            assertTrue(cursor.moveToFirst());
            assertEquals("http://127.0.0.1/version/", cursor.getString(0));
            // Exactly one polling row must exist after the write.
            assertEquals(1, cursor.getCount());
        }
    }
}

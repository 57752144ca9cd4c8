/*
 * Checks that DiagMon.sendReport turns a default MO bundle into a report broadcast once the result
 * code and event id are filled in under DiagMon, CFailLogUpload, Ext. The provider is registered
 * and earlier broadcasts are cleared first, so the report is the first recorded intent. Its extras
 * carry ResultCode as errorCode, EventID as workId and the service id DIAGMON_APP_ID.
 */
package com.sec.android.norrora.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sec.android.fota.common.diagmon.DiagMon;
import com.sec.android.log.DiagMonProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The "diagmon" command of the main screen: the default MO filled in by the caller is reported
 * under the service id the application gave DiagMon.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultMOTest {

    @Test
    public void diagmonCommandReportsUnderAppServiceId() {
        Application app = RuntimeEnvironment.getApplication();
        // The provider must be registered under this authority before reporting; the report's
        // serviceId is expected to be DIAGMON_APP_ID.
        Robolectric.setupContentProvider(DiagMonProvider.class, "com.sec.android.log.DIAGMON_APP_ID");
        // Clearing earlier broadcasts makes the report the first recorded intent, which
        // sent.get(0) relies on.
        Shadows.shadowOf(app).clearBroadcastIntents();

        // As XUIMainActivity does for "diagmon".
        Bundle uploadMO = new DefaultMO(app).getBundle();
        // Both values go into the same nested Ext bundle and come back as the errorCode and workId
        // extras.
        uploadMO.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("ResultCode", "600");
        uploadMO.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("EventID", "test");
        DiagMon.sendReport(uploadMO);

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals("com.sec.android.diagmon.intent.REPORT_ERROR", sent.get(0).getAction());
        assertEquals("DIAGMON_APP_ID", sent.get(0).getStringExtra("serviceId"));
        assertEquals("600", sent.get(0).getStringExtra("errorCode"));
        assertEquals("test", sent.get(0).getStringExtra("workId"));
    }
}

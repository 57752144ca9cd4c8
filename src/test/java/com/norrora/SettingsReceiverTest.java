/*
 * Runs SettingsReceiver and ObserverService under SerialApp. The receiver is first called directly
 * with an empty intent, then reached through a real broadcast of its action. The service is
 * created, then driven by content change notifications on Settings.System URIs. Each check comes
 * only after idle or waitFor has let the queued work run.
 */
package com.norrora;

import static com.norrora.ui.UiTests.dmStarted;
import static com.norrora.ui.UiTests.idle;
import static com.norrora.ui.UiTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.norrora.db.XDB;
import com.norrora.db.XDBSpdAdp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The policy-applied toast (SettingsReceiver) and the settings watch of ObserverService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SerialApp.class)
public class SettingsReceiverTest {

    private final Application m_App = RuntimeEnvironment.getApplication();

    @Test
    public void successBroadcastShowsTheToast() {
        // An intent with no action shows no toast, so the count stays 0 and the toast checked
        // below comes from the action itself.
        new SettingsReceiver().onReceive(m_App, new Intent());
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Sent through the application, so this also needs the receiver registered for the action,
        // unlike the direct call above.
        m_App.sendBroadcast(new Intent("com.samsung.spdsuccess"));
        idle();
        assertEquals(m_App.getString(R.string.WSS_STR_UPDATE_SUCCESS), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void observerAsksForTheAgreementAndStopsOnceAgreed() throws Exception {
        dmStarted();
        // Each call pops one recorded activity start, so the loop empties the queue and later
        // waits see only starts made after this point.
        while (shadowOf(m_App).getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
        // Only create is run; the change notifications below are the only other input the service
        // gets.
        ServiceController<ObserverService> service = Robolectric.buildService(ObserverService.class).create();

        // auto update switched on before any agreement: the auto-update confirm dialog (135)
        XDB.xdbSetAutoUpdateFlag(true);
        // The observer is told of the change by hand, since the flag was written through XDB
        // rather than through Settings.
        m_App.getContentResolver().notifyChange(Settings.System.getUriFor("security_update_db"), null);
        Intent dlg = waitFor("dialog", () -> shadowOf(m_App).getNextStartedActivity());
        assertEquals("135", dlg.getAction());
        assertEquals(2, XDBSpdAdp.xdbGetSpdDeviceRegister());

        // agreement recorded: the service stops itself
        Settings.System.putInt(m_App.getContentResolver(), "SPD_REGISTERD", 1);
        // The value is written first and only then reported, so the service reads 1 when it
        // handles the change.
        m_App.getContentResolver().notifyChange(Settings.System.getUriFor("SPD_REGISTERD"), null);
        idle();
        // isStoppedBySelf turns true only after the service calls stopSelf; service.get() is the
        // instance created above.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}

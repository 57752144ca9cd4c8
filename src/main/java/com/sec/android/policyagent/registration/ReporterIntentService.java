/*
 * Sends a heartbeat report for each intent. When the OMCSupported extra is 1, it then reacts to
 * the Action extra. A successful heartbeat saves the sale code to PolicyPrefs and schedules the
 * next heartbeat, while a failure hands the error code to HeartbeatService. handleAction starts
 * device init, push registration or auto-update, depending on the action and on whether the device
 * is registered. A connectivity change also retries push registration while PolicyPrefs has
 * nothing set.
 */
package com.sec.android.policyagent.registration;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sec.android.policyagent.db.PolicyPrefs;
import com.sec.android.norrora.log.DmLogger;

import unnamed.AutoUpdateManager;
import unnamed.HeartbeatResult;
import unnamed.Logger;
import unnamed.SaleCodeConfig;
import unnamed.SetupWizardChecker;

public class ReporterIntentService extends IntentService {

    public ReporterIntentService() {
        super("ReporterIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.info("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DmLogger.INSTANCE.debug("Report State: Start report");
        Context context = getBaseContext();
        // Defaults to 0 when the extra is missing, which skips handleAction entirely; the
        // heartbeat is sent either way.
        int option = intent.getIntExtra("OMCSupported", 0);
        String action = intent.getStringExtra("Action");
        HeartbeatResult result = HeartbeatService.INSTANCE.report(context);
        if (result.isSuccess()) {
            DmLogger.INSTANCE.debug("Receive result: success in NetActionReportHeartBeat Polling");
            PolicyPrefs.INSTANCE.save(context, SaleCodeConfig.saleCode);
            HeartbeatService.INSTANCE.scheduleNext(context);
        } else {
            DmLogger.INSTANCE.debug("Receive result: fail in NetActionReportHeartBeat Polling");
            HeartbeatService.INSTANCE.onFailure(context, result.getErrorCode());
        }
        if (option == 1) {
            handleAction(context, action);
        }
        DmLogger.INSTANCE.debug("Report State: Finish report");
    }

    private void handleAction(Context context, String action) {
        if ("com.norrora.intent.action.PULL_RECEIVE".equals(action)) {
            DmLogger.INSTANCE.debug("Press update button. Start user init");
            // A user pull starts device init at once, with a null argument, whatever the
            // registration state, and then registers push if the prefs are still unset.
            DeviceInitiator.INSTANCE.start(context, (String) null);

            if (!PolicyPrefs.INSTANCE.isSet(context)) {
                // Registration is held back only when push is supported and setup is not finished;
                // without push support it proceeds even before setup ends.
                if (RegistrationController.INSTANCE.isPushSupported()
                        && !SetupWizardChecker.isSetupDone(context)) {
                    DmLogger.INSTANCE.warn("Not supported to register push");
                } else {
                    DmLogger.INSTANCE.debug("Need to register push");
                    RegistrationController.INSTANCE.register(context);
                }
            }
        } else if (RegistrationController.INSTANCE.isRegistered(context)) {
            // Reached only for registered devices and for actions other than PULL_RECEIVE.
            if ("com.norrora.intent.action.AUTOUPDATE".equals(action)) {
                DmLogger.INSTANCE.debug("AutoUpdate button pressed");
                RegistrationController.INSTANCE.startAutoUpdate(context);
            } else if (AutoUpdateManager.isEnabled(context)) {
                // When auto-update is enabled, the polling-time and connectivity branches below
                // are skipped, so a registered device with auto-update enabled starts no device
                // init here.
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    AutoUpdateManager.start(context);
                }
            } else if ("sec.policyagent.action.POLLING_TIME".equals(action)) {
                DmLogger.INSTANCE.debug("Polling time is done. Start device init");
                DeviceInitiator.INSTANCE.start(context);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // On a registered device without auto-update, a connectivity change starts device
                // init immediately.
                DmLogger.INSTANCE.debug("Polling time is already passed. Start device init Immediately");
                DeviceInitiator.INSTANCE.start(context);
            }
        } else if ("com.norrora.intent.action.AUTOUPDATE".equals(action)) {
            // An unregistered device handles AUTOUPDATE through autoUpdate rather than
            // startAutoUpdate.
            DmLogger.INSTANCE.debug("AutoUpdate button pressed");
            RegistrationController.INSTANCE.autoUpdate(context);
        }

        // Runs after the branches above in any registration state, so one connectivity change can
        // both start device init and register push.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (!PolicyPrefs.INSTANCE.isSet(context)) {
                if (RegistrationController.INSTANCE.isPushSupported()
                        && !SetupWizardChecker.isSetupDone(context)) {
                    DmLogger.INSTANCE.warn("Not supported to register push");
                } else {
                    DmLogger.INSTANCE.debug("Need to register push");
                    RegistrationController.INSTANCE.register(context);
                }
            }
        }
    }
}

/*
 * Routes system and app broadcasts (boot, connectivity, locale, setup-wizard completion, timers,
 * update-button presses) into a device-registration state machine whose state lives in
 * PolicyPrefs, EulaState and DisclaimerTimer. onReceive validates its input, drops connectivity
 * events unless the network is connected, does boot-time setup and auto-update bookkeeping, then
 * dispatches on the stored terms state. handleEulaStateChange serves the unregistered and
 * update-needed states, driving EULA agreement, the disclaimer timer and disclaimer UI before
 * registration begins. handleRegistrationState serves the registered state, choosing among a
 * sale-code heartbeat, user init, auto-update, polling, periodic heartbeat and push registration.
 * Because that state is shared, one broadcast can trigger steps in onReceive and then again in a
 * handler.
 */
package com.sec.android.policyagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sec.android.app.CscFeature;
import com.sec.android.policyagent.db.EulaState;
import com.sec.android.policyagent.db.PolicyDbHelper;
import com.sec.android.policyagent.db.PolicyPrefs;
import com.sec.android.policyagent.registration.DeviceInitiator;
import com.sec.android.policyagent.registration.RegistrationController;
import com.sec.android.policyagent.registration.HeartbeatService;
import com.sec.android.policyagent.ui.AutoUpdateConfirmActivity;
import com.sec.android.policyagent.ui.DisclaimerActivity;
import com.sec.android.policyagent.ui.dialog.DisclaimerDialog;
import com.sec.android.norrora.log.Logger;

import unnamed.AutoUpdateManager;
import unnamed.SaleCodeConfig;
import unnamed.DeviceUpdateManager;
import unnamed.DisclaimerTimer;
import unnamed.HeartbeatSettings;
import unnamed.SetupWizardChecker;
import unnamed.DisclaimerLauncher;

/**
 * Declares no fields, so nothing carries over between broadcasts except what the helper classes
 * persist.
 */
public class RegistrationReceiver extends BroadcastReceiver {

    /**
     * Several blocks can apply to one action in sequence: an AUTOUPDATE broadcast first records
     * the MDM code and may start an update, then still falls through to the terms-state switch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The early returns guarantee that every later step has a non-null context, intent and
        // action; the logged text says "Content" but the check is on context.
        if (context == null) {
            Logger.logger.error("Content is null!!");
            return;
        }

        if (intent == null) {
            Logger.logger.error("Intent is null!!");
            return;
        }

        String action = intent.getAction();
        // Catches both a null and an empty action, since every branch below compares against it.
        if (TextUtils.isEmpty(action)) {
            Logger.logger.error("Action is null!!");
            return;
        }

        Logger.logger.info("RegistrationReceiver onReceive! action = " + action);

        // Any state other than CONNECTED, or a missing NetworkInfo extra, ends handling, so both
        // handlers only ever see CONNECTIVITY_ACTION while the network is up.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null || !NetworkInfo.DetailedState.CONNECTED.equals(networkInfo.getDetailedState())) {
                Logger.logger.warn("No action is available when Network is not available");
                return;
            }
        }

        // Runs before the switch, so the EULA store and database are initialized before the
        // handlers read them on boot.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            EulaState.initialize(context);
            PolicyDbHelper.initDb(context);

            CscFeature apiCscFeature=CscFeature.getInstance();
            // With no value configured the default "DISABLE" yields 0; the substring match sets 1
            // for any type string containing "SIMBASED_OMC". sendHeartbeatIfSaleCodeChanged
            // repeats the same test.
            String configurationType=apiCscFeature.getString("CscFeature_Common_AutoConfigurationType","DISABLE");
            if (configurationType.contains("SIMBASED_OMC")) {
                PolicyPrefs.prefs.setOmcSupported(context, 1);
                Logger.logger.info("OMC Supported model");
            } else {
                PolicyPrefs.prefs.setOmcSupported(context, 0);
                Logger.logger.info("OMC not Supported model ");
            }
        }

        if ("com.norrora.intent.action.AUTOUPDATE".equals(action)) {
            // Only the exact value "mdm" stores code "K" and sets the auto-update flag; a missing
            // extra is null and leaves both unchanged.
            String data = intent.getStringExtra("mdm");
            Logger.logger.info("MDM value is " + data);
            if ("mdm".equals(data)) {
                PolicyPrefs.prefs.setMdmCode(context, "K");
                PolicyPrefs.prefs.setAutoUpdateFlag(context, 1);
            }

            // An update starts here only at registration step 10, yet the action still reaches the
            // switch below.
            int registerStep = PolicyPrefs.prefs.getRegistrationStep(context);
            if (10 == registerStep) {
                DeviceUpdateManager.startUpdate(context);
            }
        }

        // Terms state 1 goes to the registered handler, 0 and 3 to the EULA handler with
        // disclaimer value 10 or 20, and 4 is dropped. Any other value is reset to 0 without
        // handling this broadcast, so the next one takes the 0 path.
        switch (PolicyPrefs.prefs.getTermsState(context)) {
            case 1:
                Logger.logger.info("Already device registered...");
                handleRegistrationState(context, action);
                break;
            case 0:
                Logger.logger.info("Need to device registering...");
                handleEulaStateChange(context, action, 10);
                break;
            case 3:
                Logger.logger.info("Need to device updating...");
                handleEulaStateChange(context, action, 20);
                break;
            case 4:
                Logger.logger.info("Don't register device anymore...");
                ignoreEvent(context, action);
                break;
            default:
                Logger.logger.error("Recovery wrong Terms state..");
                PolicyPrefs.prefs.setTermsState(context, 0);
                break;
        }
    }

    /**
     * disclaimerState is the value written to the disclaimer state when that state is still -1 and
     * the registration step is not 10.
     */
    private void handleEulaStateChange(Context context, String action, int disclaimerState) {
        if (EulaState.isNotAgreed(context)) {
            Logger.logger.info("EULA is not agreed.");
            // Setup completion before agreement stores an explicit false and fires a pending timer
            // at once, whereas the agreed branch only fires a timer that is due.
            if ("com.sec.android.app.secsetupwizard.SETUPWIZARD_COMPLETE".equals(action)
                    || "com.sec.android.app.setupwizard.SETUPWIZARD_COMPLETE".equals(action)) {
                EulaState.setAgreed(context, false);

                if (DisclaimerTimer.isTimerSet(context)) {
                    // Run Disclaimer Timer Now.
                    DisclaimerTimer.runNow(context);
                }
            } else if ("sec.policyagent.action.DISCLAIMER_TIME".equals(action)) {
                // Restarts the timer; if the disclaimer state is still -1 it is promoted. Example:
                // terms state 3, disclaimer -1, step 5 gives disclaimer state 20 and a scheduled
                // update, while step 10 only schedules the update.
                DisclaimerTimer.start(context);

                if (PolicyPrefs.prefs.getDisclaimerState(context) == -1) {
                    Logger.logger.info("Show Disclaimer Notification after Setup wizard");
                    if (10 != PolicyPrefs.prefs.getRegistrationStep(context)) {
                        PolicyPrefs.prefs.setDisclaimerState(context, disclaimerState);
                    }
                    DeviceUpdateManager.scheduleUpdate(context);
                }
            }

            // We have to wait setup wizard complete.
            if (SetupWizardChecker.isPackageInstalled(context, "com.sec.android.app.SecSetupWizard")
                    && !EulaState.isSetupWizardCompleted(context)) {
                // This return comes after the setup-complete and timer steps above, which have
                // already run. Devices without the setup wizard package skip the wait entirely.
                Logger.logger.info("Setup Wizard is not completed");
                return;
            }

            // Removing the agreement notification sets the disclaimer state to 0; a locale change
            // reschedules the update only at step 10.
            if ("sec.policyagent.action.DELETED_NOTIFICATION_FOR_DISCLAIMER_AGREE".equals(action)) {
                PolicyPrefs.prefs.setDisclaimerState(context, 0);
            } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)
                    && 10 == PolicyPrefs.prefs.getRegistrationStep(context)) {
                DeviceUpdateManager.scheduleUpdate(context);
            }

            // If disclaimer timer is not completed, wait until timer action
            // has occurred.
            if (DisclaimerTimer.isWaiting(context)) {
                // Boot fires a still-waiting timer immediately; other actions just wait. With no
                // timer waiting, a connectivity event repeats the -1 promotion done for the timer
                // action.
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    DisclaimerTimer.runNow(context);
                } else {
                    Logger.logger.info("Waiting until disclaimer timer...");
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                    && PolicyPrefs.prefs.getDisclaimerState(context) == -1) {
                Logger.logger.info("Show Disclaimer Notification after Setup wizard by network changed");
                if (10 != PolicyPrefs.prefs.getRegistrationStep(context)) {
                    PolicyPrefs.prefs.setDisclaimerState(context, disclaimerState);
                }
                DeviceUpdateManager.scheduleUpdate(context);
            }

            // The confirm screen opens only when auto-update is enabled and the disclaimer state
            // is not 1.
            if ("com.norrora.intent.action.PULL_RECEIVE".equals(action)) {
                Logger.logger.info("Need to agree FOTA disclaimer by User action");
                showDisclaimer(context);
            } else if ("com.norrora.intent.action.AUTOUPDATE".equals(action)) {
                Logger.logger.info("AutoUpdate button pressed");
                if (EulaState.isAutoUpdateEnabled(context) && PolicyPrefs.prefs.getDisclaimerState(context) != 1) {
                    startAutoUpdateConfirm(context);
                }
            }
        } else {
            // In the agreed branch a locale change ends handling before the setup-wizard check.
            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                Logger.logger.info("Do not need to agree FOTA Disclaimer");
                return;
            } else if ("com.sec.android.app.secsetupwizard.SETUPWIZARD_COMPLETE".equals(action)
                    || "com.sec.android.app.setupwizard.SETUPWIZARD_COMPLETE".equals(action)) {
                Logger.logger.info("EULA is agreed now");
                EulaState.setAgreed(context, true);

                // Unlike the unagreed branch, which checks only that a timer is set, this fires
                // the timer only when it is due.
                if (DisclaimerTimer.isTimerDue(context)) {
                    DisclaimerTimer.runNow(context);
                }
            } else if ("sec.policyagent.action.DISCLAIMER_TIME".equals(action)) {
                Logger.logger.info("Receive disclaimer timer. Start to register Device");
                // The timer action restarts the timer and starts registration; PULL_RECEIVE starts
                // the user-initiated variant instead.
                DisclaimerTimer.start(context);
                RegistrationController.instance.startRegistration(context);
            } else if ("com.norrora.intent.action.PULL_RECEIVE".equals(action)) {
                Logger.logger.info("EULA already agreed. Start to register Device by User action");
                RegistrationController.instance.startRegistrationByUser(context);
            }

            // We have to wait setup wizard complete.
            if (!EulaState.isSetupWizardCompleted(context)) {
                // This check does not first test for the setup wizard package, so it applies
                // whether or not that package is installed.
                Logger.logger.info("Setup Wizard is not completed");
                return;
            }

            // Connectivity starts registration only when no timer is waiting; with a waiting timer
            // only boot fires it.
            if (DisclaimerTimer.isWaiting(context)) {
                if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                    DisclaimerTimer.runNow(context);
                } else {
                    Logger.logger.info("Waiting until disclaimer timer...");
                }
            }else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Logger.logger.info("EULA already agreed. Start to register Device Immediately");
                RegistrationController.instance.startRegistration(context);
            }
        }
    }

    /**
     * Runs after the same setup-wizard gate as the EULA handler and reinitializes the database on
     * each call. A sale-code heartbeat, when sent, replaces all other handling for this broadcast.
     */
    private void handleRegistrationState(Context context, String action) {
        // We have to wait setup wizard complete.
        if (SetupWizardChecker.isPackageInstalled(context, "com.sec.android.app.SecSetupWizard")
                && !EulaState.isSetupWizardCompleted(context)) {
            Logger.logger.info("Setup Wizard is not completed");
            return;
        }

        PolicyDbHelper.initDb(context);

        if(!sendHeartbeatIfSaleCodeChanged(context,action)) {
            if ("com.norrora.intent.action.PULL_RECEIVE".equals(action)) {
                Logger.logger.info("Press update button. Start user init");
                // User-initiated init passes a null argument, then tries push registration if push
                // is not yet registered.
                DeviceInitiator.instance.startInit(context, (String) null);

                if (!PolicyPrefs.prefs.isPushRegistered(context)) {
                    // The error path is taken only when push is supported but not available; if
                    // push is not supported at all, registration still starts.
                    if (RegistrationController.instance.isPushSupported()
                            && !SetupWizardChecker.isPushAvailable(context)) {
                        Logger.logger.error("Not supported to register push");
                    } else {
                        Logger.logger.info("Need to register push");
                        RegistrationController.instance.startRegistration(context);
                    }
                }
            } else {
                // In auto-update mode, AUTOUPDATE, boot with an active manager, and the polling
                // timer each end the method. A connectivity event starts init and then continues
                // into the heartbeat and push checks below.
                if (RegistrationController.instance.isAutoUpdateMode(context)) {
                    if ("com.norrora.intent.action.AUTOUPDATE".equals(action)) {
                        Logger.logger.info("AutoUpdate button pressed");
                        RegistrationController.instance.startAutoUpdateFlow(context);
                        return;
                    }
                    if (AutoUpdateManager.isActive(context)) {
                        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                            AutoUpdateManager.start(context);
                            return;
                        }
                    } else {
                        if ("sec.policyagent.action.POLLING_TIME".equals(action)) {
                            Logger.logger.info("Polling time is done. Start device init");
                            DeviceInitiator.instance.startInit(context);
                            return;
                        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                            Logger.logger.info("Polling time is already passed. Start device init Immediately");
                            DeviceInitiator.instance.startInit(context);
                        }
                    }
                } else if ("com.norrora.intent.action.AUTOUPDATE".equals(action)) {
                    Logger.logger.info("AutoUpdate button pressed");
                    RegistrationController.instance.startAutoUpdate(context);
                    return;
                }

                if (HeartbeatSettings.isEnabled(context)) {
                    Logger.logger.info("Heartbeat settings is activated.");

                    // When isDue is true only boot acts, resetting and rescheduling the heartbeat;
                    // when it is false, connectivity or the heartbeat timer sends a report at
                    // once.
                    if (HeartbeatSettings.isDue(context)) {
                        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                            PolicyDbHelper.resetHeartbeat(context);
                            HeartbeatSettings.schedule(context);
                        }
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        Logger.logger.info("Heartbeat time is already passed. Start Heartbeat report Immediately");
                        HeartbeatService.instance.sendHeartbeat(context);
                    } else if ("sec.policyagent.action.HEARTBEAT_TIME".equals(action)) {
                        Logger.logger.info("Heartbeat time is done. Start Heartbeat report");
                        HeartbeatService.instance.sendHeartbeat(context);
                    }

                }

                // Retries push registration on each connected-network event until it is recorded
                // as registered, using the same supported/available rule as the PULL_RECEIVE path.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                        && !PolicyPrefs.prefs.isPushRegistered(context)) {
                    if (RegistrationController.instance.isPushSupported()
                            && !SetupWizardChecker.isPushAvailable(context)) {
                        Logger.logger.error("Not supported to register push");
                    } else {
                        Logger.logger.info("Need to register push");
                        RegistrationController.instance.startRegistration(context);
                    }
                }
            }
        }
    }

    /**
     * The body is empty, so in terms state 4 a broadcast ends after the log line.
     */
    private void ignoreEvent(Context context, String action) {}

    private void startAutoUpdateConfirm(Context context) {
        Intent intent = new Intent(context, AutoUpdateConfirmActivity.class);
        // NEW_TASK lets the activity start from a receiver context that has no task; CLEAR_TOP
        // closes activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startActivity(intent);
    }

    private void showDisclaimer(Context context) {
        // When getCurrentDialog returns non-null, a new DisclaimerDialog is built with argument 0
        // and shown; otherwise the full activity is launched with the same flags as the confirm
        // screen.
        if (DisclaimerLauncher.getCurrentDialog(context) != null) {
            DisclaimerDialog disclaimer = new DisclaimerDialog(context, 0);
            disclaimer.show();
        } else {
            Intent intent = new Intent(context, DisclaimerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startActivity(intent);
        }
    }

    // Heartbeat will call when salecode changed
    private boolean sendHeartbeatIfSaleCodeChanged(Context context, String action) {

        // Returns true only for an OMC model with a stored registered sale code that differs from
        // SaleCodeConfig.saleCode. Example: stored "AAA", current "BBB" starts a heartbeat for
        // this action and returns true, so the caller skips its other steps. An empty stored code
        // or a non-OMC model returns false.
        boolean bflag=false;
        CscFeature apiCscFeature=CscFeature.getInstance();
        String configurationType=apiCscFeature.getString("CscFeature_Common_AutoConfigurationType","DISABLE");
        if (configurationType.contains("SIMBASED_OMC")) {
            String registeredSaleCode=PolicyPrefs.prefs.getRegisteredSaleCode(context);
            if (TextUtils.isEmpty(registeredSaleCode)) {
                Logger.logger.info("registeredSaleCode is not exist");
            } else {
                if (!registeredSaleCode.equals(SaleCodeConfig.saleCode)) {
                    HeartbeatService.instance.startHeartbeat(context,action);
                    Logger.logger.info("call HeartBeatService");
                    bflag=true;
                }
            }
        }else {
            Logger.logger.info("OMC not Supported model");
        }
        return bflag;
    }

}

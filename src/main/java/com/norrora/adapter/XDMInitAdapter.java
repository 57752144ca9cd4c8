/*
 * Performs the DM agent's startup handling and network readiness checks. xdmInitAdpEXTInit
 * compares the current device ID with the one stored in the database and fully resets the database
 * when they differ. Otherwise it marks the agent initialised, reports, resumes or restarts work
 * depending on the stored FUMO status, and rearms the polling and EULA alarms. The network helpers
 * combine sync mode, Wi-Fi, mobile data and Wi-Fi-only model checks into integer status codes,
 * with 0 meaning ready.
 */
package com.norrora.adapter;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.XDMBroadcastReceiver;
import com.norrora.agent.XDMAgent;
import com.norrora.agent.XDMTask;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBNotiAdp;
import com.norrora.db.XDBNotiInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBSqlQuery;
import com.norrora.eng.core.XDMEvent;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.noti.XNOTIAdapter;
import com.norrora.polling.XPollingAgent;
import com.norrora.ui.XUIAdapter;
import com.sec.android.fota.common.Device;
import com.sec.android.fota.common.Network;
import com.sec.android.norrora.log.FileLog;

public class XDMInitAdapter implements XDMInterface, XEventInterface, XDLInterface, XUIInterface {
	/**
	 * Returns -1 when neither Wi-Fi nor mobile data is connected and either the model is
	 * Wi-Fi-only or Network.isDataConnected also reports false; otherwise returns 0.
	 */
	public static int xdmInitAdpGetNetStatus() {
		int nret = 0;
        if (!XDMApplication.xdmProtoIsWIFIConnected() && !XDMApplication.xdmProtoIsMobileDataConnected()) {
            if (!Device.isWifiOnlyModel(XDMApplication.xdmGetContext())) {
                if (!Network.isDataConnected(XDMApplication.xdmGetContext())) {
                    nret = -1;
                }
            } else {
                nret = -1;
            }
        }

		return nret;
	}

    /**
     * Only SIM_STATE_READY gives true; any other state, such as absent or PIN required, gives
     * false.
     */
    public static boolean xdmInitAdpGetSIMLockState() {
        int SIMState = XDMTargetAdapter.xdmGetTargetSIMState();
        boolean bret = true;

        FileLog.DEBUG.E("SIMState : "+SIMState);
        if(SIMState == TelephonyManager.SIM_STATE_READY) bret = true;
        else {
            bret = false;
            FileLog.DEBUG.E("SIM Status is not WORKING");
        }
        FileLog.DEBUG.I("bret : "+bret);

        return bret;
    }
	
	/**
	 * Returns 2 when the sync mode is nonzero, and this is checked first, so network status is not
	 * consulted then. Returns 1 when xdmInitAdpGetNetStatus gives -1, otherwise 0.
	 */
	public static int xdmInitAdpCheckNetworkReady() {
        int nStatus = 0;
		if (XDMAgent.xdmAgentGetSyncMode() != 0) {
            nStatus = 2;
            FileLog.DEBUG.I("XDM_NETWORK_STATE_SYNCML_USE");
		} else if(xdmInitAdpGetNetStatus() == -1) {
            nStatus = 1;
		}
		return nStatus;
	}
	
	public static void xdmInitAdpEXTInit() {
        // After a full reset, none of the status handling or alarm restarts below runs in this
        // call.
        if(XDMInitAdapter.xdmInitAdpChangeDeviceID() == true) {
            XDB.xdbFullResetAll();
        } else {
            /* Set DM Agent Init Status */
            XDMTask.xdmAgentTaskSetDmInitStatus(true);

            int UpdateStatus = XDBFumoAdp.xdbGetFUMOStatus();

            // Every named case acts only when xdmSPDFirstCheckOption is true. Statuses 100, 80, 20
            // and 241 send a device report, and 200, 30, 40 and 10 attempt a download resume.
            switch( UpdateStatus ) {
                case 100:
                case 80:
                    if(XDMBroadcastReceiver.xdmSPDFirstCheckOption() == true) {
                        XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                    }
                    break;
                case 200:
                case 30:
                case 40:
                case 10:
                    FileLog.DEBUG.I("FUMO Status is [" + UpdateStatus + "]. FUMO Resume Event Send");
                    if(XDMBroadcastReceiver.xdmSPDFirstCheckOption() == true) {
                        xdmInitAdpCheckDownloadResume();
                    }
                    break;
                case 20:
                case 241:
                    if(XDMBroadcastReceiver.xdmSPDFirstCheckOption() == true) {
                        XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                    }
                    break;
                default:
                    // With a nonzero initiated type, work continues only if the wait-for-Wi-Fi
                    // flag is set and Wi-Fi is now connected. Type 3 re-executes the stored
                    // notification with UI mode 5. Other types start a session and, on success,
                    // clear the notification job ID and the notification queue.
                    if (XDBFumoAdp.xdbGetFUMOInitiatedType() != 0) {
                        FileLog.DEBUG.I("InitiatedType not none");
                        if (XDB.xdbGetWaitWifiFlag() == true && XDMApplication.xdmProtoIsWIFIConnected()) {
                            if (XDBFumoAdp.xdbGetFUMOInitiatedType() == 3) {
                                XDBNotiInfo notiInfo = XDBNotiAdp.xdbNotiGetInfo();
                                notiInfo.uiMode = 5;
                                XDMMsg.xdmSendMessage(XEVENT_NOTI_EXECUTE, notiInfo, null);
                            } else if (XUIAdapter.xuiAdpStartSession() == true) {
                                XDBProfileListAdp.xdbSetNotiJobId(0);
                                XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), XDMApplication.xdmGetContext().getString(R.string.WSS_STR_CONNECTING_TO_SERVER), Toast.LENGTH_SHORT);
                                XNOTIAdapter.xnotiPushAdpDeleteAllNotiQueue();
                            }
                        }
                    } else {
                        // With no initiated type, the UI is put into the idle state.
                        XDMEvent.XDMSetEvent(null, XUI_DM_IDLE_STATE);
                    }
                    break;
            }

            // Runs after every status branch, including the ones that sent a report or a resume.
            XPollingAgent.xpollingCheckVersionInfo();
            XPollingAgent.xPollingReportReStartAlarm();
            XDMApplication.xdmEulaReStartAlarm();
        }
	}
	
	/**
	 * An empty stored ID, for example before any ID has been saved, counts as unchanged. Only a
	 * non-empty stored ID that differs from the full device ID string returns true.
	 */
	private static boolean xdmInitAdpChangeDeviceID() {
		boolean bret = false;
        String devID = XDMDevinfAdapter.xdmDevAdpGetFullDeviceID();
        String dbID =  XDBSqlQuery.xdmDbsqlGetDeviceID();

        if(TextUtils.isEmpty(dbID) == false){
            if(dbID.equals(devID)) {
                bret = false;
            } else {
                // Device ID changed DB full reset
                FileLog.DEBUG.E("DeviceID is Changed, DB Reset");
                bret = true;
            }
        }

		return bret;
	}
	
	public static void xdmInitAdpCheckDownloadResume() {
        boolean bWificonnected	= XDMApplication.xdmProtoIsWIFIConnected();

    	// On a Wi-Fi-only model without Wi-Fi, only resume status 2 is recorded and no resume
    	// event is raised.
    	if(Device.isWifiOnlyModel(XDMApplication.xdmGetContext()) && (!bWificonnected)) {
    		FileLog.DEBUG.I("WIFI_ONLY_MODEL, WIFI Disconnected");
    		XDMApplication.g_nResumeStatus = 2;
    	} else
        XDMEvent.XDMSetEvent(null, XUI_DL_RESUME_DOWNLOAD);
	}
}

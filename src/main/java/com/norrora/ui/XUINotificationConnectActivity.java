/*
 * Runs when a notification posted by XUINotificationManager.xuiSetNotification is tapped. The
 * intent action carries the indicator code, which onCreate parses and turns into a message for the
 * DM handler or, for code 8, into starting or resuming a session. It shows no layout; every branch
 * of the switch ends by clearing the indicator with XUI_INDICATOR_OFF and finishing.
 */
package com.norrora.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBNotiAdp;
import com.norrora.db.XDBNotiInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XNOTIInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.noti.XNOTIAdapter;
import com.sec.android.norrora.log.FileLog;

public class XUINotificationConnectActivity extends Activity implements XUIInterface, XEventInterface, XDMInterface, XNOTIInterface
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String szId = getIntent().getAction();
		int id = Integer.valueOf(szId);
		
		switch(id)
		{
			case 6:
				{
					/* EULA details */
					if("VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode()))
						XDMApplication.xdmSendMessageDmHandler(132);
					else
						XDMApplication.xdmSendMessageDmHandler(136);
						
				}
				break;

			case 2:
				/* network fail */
				XDMApplication.xdmSendMessageDmHandler(103);
				break;

			case 3:
				/* update fail */
				XDMApplication.xdmSendMessageDmHandler(105);
				break;

			case 4:
				/* update fail, not enough space */
				XDMApplication.xdmSendMessageDmHandler(104);
				break;
			
			case 8:
				// When the Wi-Fi-only flag is set and Wi-Fi is not connected, only message 107 is
				// sent and no session starts.
				if(XDB.xdbGetWifiOnlyFlag() && !XDMApplication.xdmProtoIsWIFIConnected())
				{
					XDMApplication.xdmSendMessageDmHandler(107);
				}
				else
				{
					// A FUMO initiated type of 3 re-sends the stored notification info as
					// XEVENT_NOTI_EXECUTE with uiMode 5 instead of starting a new session.
					if(XDBFumoAdp.xdbGetFUMOInitiatedType() == 3)
					{
						XDBNotiInfo notiInfo = XDBNotiAdp.xdbNotiGetInfo();
						notiInfo.uiMode = 5;
						XDMMsg.xdmSendMessage(XEVENT_NOTI_EXECUTE, notiInfo, null);
					}
					else
					{
						if(XUIAdapter.xuiAdpStartSession())
						{
							// After a successful start the notification job id is reset to 0 and
							// queued push notifications are dropped; a failed start is only
							// logged.
							XDBProfileListAdp.xdbSetNotiJobId(0L);
							XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), XDMApplication.xdmGetContext().getString(R.string.WSS_STR_CONNECTING_TO_SERVER), Toast.LENGTH_SHORT);
							XNOTIAdapter.xnotiPushAdpDeleteAllNotiQueue();
						}
						else
						{
							FileLog.DEBUG.E("Unable to connect network");
						}
					}
					
					// Reached from both session branches, but not when Wi-Fi is required and
					// missing.
					XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
				}
				break;

			default:
				break;
		}
		
		XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_OFF);
		finish();
	}	
}

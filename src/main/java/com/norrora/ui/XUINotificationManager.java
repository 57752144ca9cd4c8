/*
 * Shows the app's status-bar notifications for a small integer indicator code. xuiNotiInitialize
 * must supply a Context first; until then xuiSetIndicator logs and returns without touching
 * notifications or the recorded state. xuiSetIndicator first cancels the slots that the new code
 * supersedes, then asks xuiSetNotification to build and post a notification for codes 1 to 6 and
 * 8, and finally records the code through XDMApplication.xdmSetNotibarState. Tapping one of those
 * notifications opens XUINotificationConnectActivity with the code as the intent action.
 */
package com.norrora.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.interfaces.XUIInterface;
import com.sec.android.norrora.log.FileLog;

public class XUINotificationManager implements XUIInterface
{
	/**
	 * Set only by xuiNotiInitialize; both methods return early while it is null.
	 */
	private static Context m_Context = null;
	/**
	 * A ticker id of 0 fails the tickerId > 0 test, so no ticker text is set.
	 */
	private static final int NOT_USE_TICKER = 0;
	
	/**
	 * xuiNotiInitialize
	 * 
	 * @param	context [IN] context used to build notifications
	 */
	public static void xuiNotiInitialize(Context context)
	{
		m_Context = context;	
	}

	/**
	 * xuiSetIndicator : uisetNoti Indication bar 
	 * 
	 * @param	nIndicator [IN]
	 */
	public static void xuiSetIndicator(int nIndicator)
	{
		if(null == m_Context)
		{
			FileLog.DEBUG.E("m_Context is null, return");
			return;
		}
		
		NotificationManager notificationManager = (NotificationManager)XDMApplication.xdmGetServiceManager(Context.NOTIFICATION_SERVICE);
		if(null == notificationManager)
		{
			FileLog.DEBUG.I("NotificationManager is null, return");
			return;
		}

		// Codes 2, 3 and 4 get the failure title; every other code gets the policy update title.
		int nTitleStrId = R.string.WSS_STR_POLICY_UPDATE;
		int nStrId;
		// Three notification slots: id 1 for codes 1 to 5, id 6 for code 6 and id 8 for code 8.
		final int APPLICATION_SETTINGS_NOTI_ID = 1;
		final int DM_SETTINGS_NOTI_ID = 6;
		final int CONFIRM_SCREEN_NOTI_ID = 8;

		/* network fail, update fail, update fail for space */
		if(nIndicator == 2
		||	nIndicator == 3
		||	nIndicator == 4)
			nTitleStrId = R.string.WSS_STR_UPDATE_FAIL_TITLE;			
		else
			nTitleStrId = R.string.WSS_STR_POLICY_UPDATE;

		FileLog.DEBUG.I("Indicator id : " + nIndicator);

		/* remove the notifications the new indicator replaces */
		switch(nIndicator)
		{
			// Code 0 clears all three slots and posts nothing, removing every notification this
			// class shows.
			case 0:
				notificationManager.cancel(APPLICATION_SETTINGS_NOTI_ID); 
				notificationManager.cancel(DM_SETTINGS_NOTI_ID); 
				notificationManager.cancel(CONFIRM_SCREEN_NOTI_ID); 
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				notificationManager.cancel(DM_SETTINGS_NOTI_ID); 
				notificationManager.cancel(CONFIRM_SCREEN_NOTI_ID); 
				break;
			case 6:
				notificationManager.cancel(APPLICATION_SETTINGS_NOTI_ID); 
				notificationManager.cancel(CONFIRM_SCREEN_NOTI_ID); 
				break;
			// Codes 7 and 9 only cancel slots; the second switch posts nothing for them.
			case 7:
				notificationManager.cancel(DM_SETTINGS_NOTI_ID); 
				break;
			case 8:
				notificationManager.cancel(APPLICATION_SETTINGS_NOTI_ID); 
				notificationManager.cancel(DM_SETTINGS_NOTI_ID); 
				break;
			case 9:
				notificationManager.cancel(CONFIRM_SCREEN_NOTI_ID); 
				break;	
			default:
				break;
		}

		switch(nIndicator)
		{
			case 1:
				nStrId = R.string.WSS_STR_NO_UPDATE;
				xuiSetNotification(notificationManager, R.drawable.icon, nTitleStrId, nStrId, NOT_USE_TICKER, APPLICATION_SETTINGS_NOTI_ID, nIndicator);
				break;
				
			case 2:
				{
   					nStrId = R.string.WSS_STR_NETWORK_FAIL;
					// Non-NA products get the _OPEN variant of the text; for example, code 2 on a
					// non-NA product shows WSS_STR_NETWORK_FAIL_OPEN.
					if(XDMTargetAdapter.xdmCheckNAProduct() == false)
					{
						nStrId = R.string.WSS_STR_NETWORK_FAIL_OPEN;
					}
					xuiSetNotification(notificationManager, R.drawable.icon, nTitleStrId, nStrId, NOT_USE_TICKER, APPLICATION_SETTINGS_NOTI_ID, nIndicator);
				}
				break;

			case 3:
				{
					nStrId = R.string.WSS_STR_UPDATE_FAIL;
					if(XDMTargetAdapter.xdmCheckNAProduct() == false)
					{
						nStrId = R.string.WSS_STR_UPDATE_FAIL_OPEN;
					}
					xuiSetNotification(notificationManager, R.drawable.icon, nTitleStrId, nStrId, NOT_USE_TICKER, APPLICATION_SETTINGS_NOTI_ID, nIndicator);
				}	
				break;

			case 4:
				nStrId = R.string.WSS_STR_UPDATE_FAIL_SPACE;
				xuiSetNotification(notificationManager, R.drawable.icon, nTitleStrId, nStrId, NOT_USE_TICKER, APPLICATION_SETTINGS_NOTI_ID, nIndicator);
				break;

			case 5:
				{
					nStrId = R.string.WSS_STR_UPDATE_SUCCESS;
					if(XDMTargetAdapter.xdmCheckNAProduct() == false)
					{
						nStrId = R.string.WSS_STR_UPDATE_SUCCESS_OPEN;
					}
					xuiSetNotification(notificationManager, R.drawable.icon, nTitleStrId, nStrId, NOT_USE_TICKER, APPLICATION_SETTINGS_NOTI_ID, nIndicator);
				}	
				break;

			case 6:
				{	
					nStrId = R.string.WSS_STR_EULA_DETAILS_OPEN;
					if(XDMTargetAdapter.xdmCheckNAProduct() == true)
					{
						if(XDMTargetAdapter.xdmTablet())
							nStrId = R.string.WSS_STR_EULA_DETAILS_TAB;
						else
							nStrId = R.string.WSS_STR_EULA_DETAILS;
					}
					// The ATT check runs last, so for that custom code it overrides both the NA
					// and the tablet choices.
					if("ATT".equals(XDMTargetAdapter.xdmGetTargetCustomCode()))
					{
						nStrId = R.string.WSS_STR_EULA_DETAILS_OPEN_ATT;
					}
					xuiSetNotification(notificationManager, R.drawable.icon, nTitleStrId, nStrId, NOT_USE_TICKER, DM_SETTINGS_NOTI_ID, nIndicator);
				}	
				break;

			case 8:
				nStrId = R.string.WSS_STR_AUTOMATIC_UPDATE_NOTIFY;
				xuiSetNotification(notificationManager, R.drawable.icon, nTitleStrId, nStrId, NOT_USE_TICKER, CONFIRM_SCREEN_NOTI_ID, nIndicator);
				break;

			default:
				break;
		}

		// The code is recorded even when nothing was posted, as for 0, 7 or 9, but not after
		// either early return above.
		XDMApplication.xdmSetNotibarState(nIndicator);
	}

	/**
	 * xuiSetNotification : uisetNoti Indication bar 
	 * 
	 * @param	notificationManager [IN]
	 * @param	moodId [IN]
	 * @param	titleId [IN]
	 * @param	textId [IN]
	 * @param	tickerId [IN]
	 * @param	id [IN]
	 * @param	nIndicatorState [IN]
	 */
	private static void xuiSetNotification(NotificationManager notificationManager, int moodId, int titleId, int textId, int tickerId, int id, int nIndicatorState)
	{	
		// Each resource id is looked up only when it is positive, so an id of 0 leaves that text
		// null.
		CharSequence text = null;
		CharSequence titletext = null;
		String szTickerText = null;

		if(m_Context == null)
		{
			FileLog.DEBUG.I("m_Context is null, return");
			return;
		}

		if(notificationManager == null)
		{
			FileLog.DEBUG.I("NotificationManager is null, return");
			return;
		}
		
		if(textId > 0)
			text = m_Context.getText(textId);
		if(titleId > 0)
			titletext = m_Context.getText(titleId);
		if(tickerId > 0)
			szTickerText = (String)m_Context.getText(tickerId);

		FileLog.DEBUG.I("NotificationID : " + id + " / Notification IndicatorState : " + nIndicatorState);

		Notification.Builder			m_Builder;
		m_Builder = new Notification.Builder(m_Context);

		m_Builder.setContentTitle(titletext);
		m_Builder.setContentText(text);
		m_Builder.setSmallIcon(moodId);
		m_Builder.setWhen(System.currentTimeMillis());
		// BigTextStyle repeats the content text so that the full message shows when the
		// notification is expanded.
		m_Builder.setStyle(new Notification.BigTextStyle().bigText(text));  
		// When the user dismisses the notification, the DELETE_NOTI broadcast is sent, limited to
		// this package by setPackage.
		m_Builder.setDeleteIntent(PendingIntent.getBroadcast(m_Context, 0, new Intent("com.norrora.intent.action.DELETE_NOTI").setPackage(m_Context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));

		if(TextUtils.isEmpty(szTickerText) == false)
			m_Builder.setTicker(szTickerText);

		Notification notification = m_Builder.build();
		
		
		switch(nIndicatorState)
		{	
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				{
					// Assignment, not OR-ing, leaves FLAG_AUTO_CANCEL as the only flag, so the
					// notification is removed when tapped.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					Intent intentt = new Intent(m_Context, XUINotificationConnectActivity.class);
					intentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					// XUINotificationConnectActivity parses this action as its code; because
					// intent matching compares actions, each code gets its own PendingIntent even
					// though all of them use request code 0.
					intentt.setAction(String.valueOf(nIndicatorState));
					PendingIntent contentIntent = PendingIntent.getActivity(m_Context, 0, intentt, 0);	
					
					notification.contentIntent = contentIntent;
					break;

				}
			default:
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent intentt = null;
				intentt = new Intent(m_Context, XDMApplication.class);

				PendingIntent contentIntent = PendingIntent.getActivity(m_Context, 0, intentt, 0);
				notification.contentIntent = contentIntent;
				break;
		}
		
		// Posting under a slot id replaces whatever that slot shows; for example, code 3 after
		// code 2 replaces the network-fail text in slot 1.
		notificationManager.notify(id, notification);
	}
}

/*
 * Receives GCM callbacks and forwards their results. Registration results go to both XPushProcess
 * and GCM.getGCM(), as do errors, while unregistration results go only to XPushProcess. Each
 * incoming message is cut into fixed-width fields: its service type is recorded in XDBSpdAdp and
 * its payload bytes are handed to XDMBroadcastReceiver.callPushIntent. Every callback first checks
 * Utils.isGSFPackagedInstalled and only logs when that returns false.
 */
package com.norrora;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;
import com.norrora.db.XDBSpdAdp;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.push.XPushProcess;
import com.sec.android.fota.common.Utils;
import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.registration.push.GCM;

import java.nio.charset.Charset;

public class GCMIntentService extends GCMBaseIntentService implements XSPDInterface
{
    public GCMIntentService() 
    {
        super("GCMIntentService");
    }

    @Override
    protected void onError(Context context, String error) 
    {
        if ( Utils.isGSFPackagedInstalled(context) == false )
        {
            FileLog.DEBUG.I("GCM is not supported!!");
        }
        else
        {
            FileLog.DEBUG.I("GCM error:"+error);
            // An error result carries an empty registration id, so listeners find the error text
            // in the second argument.
            XPushProcess.getPush().sendGCMResult("", error);
            GCM.getGCM().sendResult("", error);
        }
    }

    /** Intent is the GCM message.*/
    @Override
    protected void onMessage(Context context, Intent intent) 
    {
        if ( Utils.isGSFPackagedInstalled(context) == false )
        {
            FileLog.DEBUG.I("GCM is not supported!!");
        }
        else
        {
            byte[] byMessage = null;
            String szMessage = null;
			
            // The "msg" extra holds the message ID, the service type and the payload
			String szMessageID = null, szServiceType = null;
            
            String msg = intent.getStringExtra("msg");
            
            // If msg is null or "" don't process the message
            if (TextUtils.isEmpty(msg) == false)
            {
				// The fields are cut at fixed offsets ending at index 35, so a shorter string
				// would make substring(35, length) throw.
				if (msg.length() < 35)
				{
					FileLog.DEBUG.I("msg is too short!");
					return;
				}

				// Example: for a 40-character msg, chars 0-29 are the ID, 31-33 the type and 35-39
				// a 5-character payload; the chars at 30 and 34 are not kept.
				szMessageID = msg.substring(0, 30);
				szServiceType = msg.substring(31, 34);
				szMessage = msg.substring(35, msg.length());

				FileLog.DEBUG.H("szMessageID = " + szMessageID );
				FileLog.DEBUG.H("szServiceType = " + szServiceType);            
				FileLog.DEBUG.H("szMessage = " + szMessage);
				
				if ( szServiceType == null )
				{
					FileLog.DEBUG.I("szServiceType is null!");
				}
				else
				{
	                // Only "SPD" and "ASA" change the stored service type, and "ASA" is stored as
	                // "AASA"; any other type leaves the earlier value while the payload is still
	                // forwarded.
	                if (0 == "SPD".compareTo(szServiceType))
	                {
	                	XDBSpdAdp.xdbSetServiceType("SPD");
	                }
	                else if (0 == "ASA".compareTo(szServiceType))
	                {
	                	XDBSpdAdp.xdbSetServiceType("AASA");
	                }
	
	                // The payload is encoded with the platform default charset before it is passed
	                // on as bytes.
	                byMessage = szMessage.getBytes(Charset.defaultCharset());
	                XDMBroadcastReceiver.callPushIntent(byMessage);
				}
            }
        }
    }

    @Override
    protected void onRegistered(Context context, String regId) 
    {
        FileLog.DEBUG.I("GCM registered");
        if ( Utils.isGSFPackagedInstalled(context) == false )
        {
            FileLog.DEBUG.I("GCM is not supported!!");
        }
        else
        {
            // A success puts the id first with an empty error, the reverse of the layout used in
            // onError.
            XPushProcess.getPush().sendGCMResult(regId, "");
            // the device registration's push step (policydmagent) waits for the same id
            GCM.getGCM().sendResult(regId, "");
        }
        
    }

    @Override
    protected void onUnregistered(Context context, String regId) 
    {
        FileLog.DEBUG.I("GCM unregistered");

        if ( Utils.isGSFPackagedInstalled(context) == false )
        {
            FileLog.DEBUG.I("GCM is not supported!!");
        }
        else
        {
            // Unregistration reports only to XPushProcess, with the id and an empty error;
            // GCM.getGCM() is not told.
            XPushProcess.getPush().sendGCMResult(regId, "");
        }
    }
}

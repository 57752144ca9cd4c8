/*
 * Service that watches two system settings through one SettingContentObserver, registered in
 * onCreate and removed in onDestroy. When the update setting changes while the auto-update flag is
 * set, it sets device-register state 2 and sends message 135 if no agreement is stored yet, then
 * resets polling to its default time. When the register setting changes, it stops itself once
 * agreement is stored.
 */
package com.norrora;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.norrora.db.XDB;
import com.norrora.db.XDBSpdAdp;
import com.norrora.polling.XPollingAgent;
import com.sec.android.norrora.log.FileLog;

public class ObserverService extends Service {

    private SettingContentObserver m_SettingObserver = null;
    private Handler m_hSettingHandler = null;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // A Handler made in onCreate is bound to the main looper, so observer callbacks run on the
        // main thread.
        m_hSettingHandler = new Handler();
        m_SettingObserver = new SettingContentObserver(this, m_hSettingHandler);

        // Passing true also reports changes to URIs below each setting's URI.
        getContentResolver().registerContentObserver(m_SettingObserver.getUpdateUri(), true, m_SettingObserver);
        getContentResolver().registerContentObserver(m_SettingObserver.getSPDRegisterUri(), true, m_SettingObserver);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Both URIs share this observer, so one unregister call removes both registrations.
        getContentResolver().unregisterContentObserver(m_SettingObserver);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported, so the service only runs when started.
        return null;
    }

    public void autoUpdateChanged()
    {
        FileLog.DEBUG.I("");
        if(XDB.xdbGetAutoUpdateFlag())
        {
            if(XDB.xdbIsAlreadyAgree() == false)
            {
                XDBSpdAdp.xdbSetSpdDeviceRegister(2);
                XDMApplication.xdmSendMessageDmHandler(135);
            }
            
            XPollingAgent.xpollingDefaultPollingTime();
        }
    }

    public void spdRegisterChanged()
    {
        FileLog.DEBUG.I("");
        if(XDB.xdbIsAlreadyAgree())
        {
            // Stopping leads to onDestroy, which unregisters the observer, so no further setting
            // changes are handled.
            stopSelf();
        }
    }
}

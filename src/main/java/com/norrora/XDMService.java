/*
 * A service whose only state is bServiceStarted, set true in onCreate and false in onDestroy, so
 * other code can test whether an instance exists. Binding returns a local binder that hands back
 * the service object itself, which works only for callers in the same process.
 */
package com.norrora;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sec.android.norrora.log.FileLog;

public class XDMService extends Service{

    static public boolean bServiceStarted = false;

    private final IBinder m_Binder = new XDMLocalBinder();

    public class XDMLocalBinder extends Binder{
        public XDMService getService(){
            return XDMService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return m_Binder;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onDestroy() {
        try {
            FileLog.DEBUG.I("");
            bServiceStarted = false;
        }
        catch (Exception ex) {
            FileLog.DEBUG.E(ex.toString());
        }

        super.onDestroy();
    }

    @Override
    public void onCreate() {
        try {
            FileLog.DEBUG.I("");
            bServiceStarted = true;
        }
        catch (Exception ex) {
            FileLog.DEBUG.E(ex.toString());
        }

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent stops the service at once; START_NOT_STICKY means the system does not
        // recreate it after killing it.
        if (intent == null) {
            FileLog.DEBUG.E("intent is null");
            stopSelf();
        }
        else {
            FileLog.DEBUG.I("");
        }

        return START_NOT_STICKY;
    }
}

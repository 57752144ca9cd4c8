/*
 * Boots the device-management client and gives the rest of the program static access to shared
 * Android services. On creation it caches the app version, creates the four task objects and
 * initializes the database. Only for the system user (id 0) does it then hold a wake lock while it
 * posts the OS-initialized event, prepares notifications and storage state, and builds two
 * main-thread handlers. The static helpers reach the shared context, open SQLite databases, show
 * toasts, and launch dialog or EULA screens through those handlers. They also inspect the
 * foreground app, test Wi-Fi or mobile connectivity, and set or cancel the polling and EULA
 * alarms. State is shared through static fields (context, handlers, resume status, network codes),
 * and the handlers exist only after onCreate has run for user 0.
 */
package com.norrora;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.norrora.adapter.XDMInitAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.agent.XDMTask;
import com.norrora.agent.XDMUITask;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.db.XDBSqlHelper;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XCommonInterface;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XDMDefInterface;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.noti.XNOTIAdapter;
import com.norrora.push.XPushProcess;
import com.norrora.restclient.XRCProcess;
import com.norrora.ui.XUIDialogActivity;
import com.norrora.ui.XUIEulaActivity;
import com.norrora.ui.XUINotificationManager;
import com.sec.android.fota.common.Device;
import com.sec.android.fota.common.Network;
import com.sec.android.fota.common.Utils;
import com.sec.android.fota.common.diagmon.DiagMon;
import com.sec.android.fota.variant.telephony.FotaTelephonyManager;
import com.sec.android.norrora.aasa.AASAAgent;
import com.sec.android.norrora.log.FileLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class XDMApplication extends Application implements
    XDMInterface,
    XEventInterface,
    XUIInterface,
    XDLInterface,
    XCommonInterface,
    XDMDefInterface
{
    /**
     * The only what code the toast handler acts on; any other code reaching that handler is just
     * logged.
     */
    private static final int XDM_EVENT_SHOW_TOAST          = 1;
    /**
     * Name of the private SharedPreferences file holding the notification-bar state, read and
     * written by xdmGetNotibarState and xdmSetNotibarState.
     */
    private static final String SPD_SHARED_PREF_KEY        = "SPDSharedPref";
    private static final String SPD_NOTIBAR_KEY            = "Notibar";

    /**
     * Task objects created in onCreate; they stay null until the application object has been
     * created.
     */
    public static XDMTask g_Task  = null;
    public static XDMUITask g_UITask = null;
    public static XPushProcess g_PushTask = null;
    public static XRCProcess g_RestClientTask = null;

    /**
     * Bearer codes: the connectivity checks set nCurrentNetwork to 2 on Wi-Fi and 1 on mobile
     * data, and isNetworkChanged compares it with nPrevNetwork and then copies it across.
     */
    public static int nCurrentNetwork  = 0;
    public static int nPrevNetwork     = 0;

    /**
     * Pending resume kind read by xdmResumeOperation: 1, 2 and 3 pick different resume paths, 0
     * means nothing to resume, and it is reset to 0 once a resume is attempted.
     */
    public static int g_nResumeStatus = 0;
    /**
     * Guards xdmInitializing so the DM init event is sent only while this is false; nothing shown
     * here sets it back.
     */
    public static boolean g_bIsInitializing = false;

    /**
     * First holds the base context from attachBaseContext, then is replaced by the application
     * object in onCreate.
     */
    private static Context m_Context = null;

    /**
     * Main-thread handlers built in onCreate only for user 0; while null, xdmSendMessageDmHandler
     * and xdmShowToast just log and drop the request.
     */
    private static Handler m_hDmHandler = null;
    /**
     * One toast reused for every message, so a new message replaces the visible text instead of
     * stacking a second toast.
     */
    private static Toast m_ToastAlreadyAdded = null;
    private static Handler m_hShowToast = null;
    /**
     * Cached versionName of this package; stays empty until a lookup succeeds, and
     * xdmGetReleaseVer retries the lookup while it is empty.
     */
    private static String m_szCurrentReleaseVer = "";
    /**
     * Partial wake lock with reference counting off; null means not held, which is how acquire and
     * release decide what to do.
     */
    private static PowerManager.WakeLock m_WakeLock = null;

    public void onCreate() 
    {    
        super.onCreate();

        // Swaps the base context for the application object, so the static helpers use an
        // application-scoped context.
        m_Context = this;

        xdmSetReleaseVer(m_Context);

        AASAAgent.Init();

        // create tasks
        g_Task = new XDMTask();
        g_UITask = new XDMUITask();
        g_PushTask = new XPushProcess();
        g_RestClientTask = new XRCProcess();

        // The database is initialized before the agent task's DB setup and before the agreement
        // check below reads XDB.
        XDB.xdbInit();
        XDMTask.xdmAgentTaskDBInit();

        DiagMon.setup(getApplicationContext(), "DIAGMON_APP_ID");
        DiagMon.reportIfFCOccurred();

        // set log tag
        FileLog.setTagName();

        FileLog.setBooting(getApplicationContext());
        FileLog.setBootstrap(getApplicationContext());

        // Only the system user (id 0) runs the start-up below; for any other user the handlers
        // stay null, so handler-based helpers only log.
        if (ActivityManager.getCurrentUser() != 0) 
        {
            FileLog.DEBUG.I("User mode!! id : " + ActivityManager.getCurrentUser());
        }
        else
        {
            try
            {
                // Keeps the CPU awake through start-up; the finally block releases the lock even
                // when a step throws.
                xdmWakeLockAcquire();
        
                // Posts the OS-initialized event to the engine before the notification, storage
                // and handler setup that follows.
                XDMMsg.xdmSendMessage(XEVENT_OS_INITIALIZED, null, null);

                XUINotificationManager.xuiNotiInitialize(this);

                XDMTargetAdapter.xdmInitExternalStorageState();

                // Until the user has agreed, ObserverService watches the auto-update and
                // registration settings; it stops itself once agreement is recorded.
                if(XDB.xdbIsAlreadyAgree() == false)
                    startService(new Intent(this, ObserverService.class));

                // Built only if every earlier step in this try succeeded; otherwise this handler
                // and the toast handler stay null and later sends are dropped.
                m_hDmHandler = new Handler() 
                {
                    @Override
                    public void handleMessage(Message msg) 
                    {
                        super.handleMessage(msg);
        
                        // Routes the code: 100 shows the network-unavailable toast, the listed
                        // codes open the dialog screen with the code as its action, and 130, 131
                        // and 132 open the EULA screen with type 0, 1 and 2.
                        switch(msg.what)
                        {
                            case 100:
                                xdmShowToast(m_Context, m_Context.getString(R.string.WSS_STR_UNABLE_NETWORK), Toast.LENGTH_LONG);
                                break;

                            case 102:
                            case 103:
                            case 104:
                            case 105:
                            case 107:
                            case 108:
                            case 109:
                            case 133:
                            case 134:
                            case 135:
                            case 136:
                                xdmCallUiDialogActivity(msg.what);
                                break;

                            case 130:
                                // Skips the launch when the EULA screen is already on top, so a
                                // repeated event does not stack it again; the check is a substring
                                // match on the top class name.
                                if(!xdmGetTopActivityName().contains("XUIEulaActivity"))
                                {
                                    xdmCallUiEulaActivity(0);
                                }
                                break;

                            case 131:
                                if(!xdmGetTopActivityName().contains("XUIEulaActivity"))
                                {
                                    xdmCallUiEulaActivity(1);
                                }
                                break;

                            case 132:
                                if(!xdmGetTopActivityName().contains("XUIEulaActivity"))
                                {
                                    xdmCallUiEulaActivity(2);
                                }
                                break;

                            default:
                                break;
                        }
        
                        // Removes queued copies of the same code, so a burst of identical events
                        // is handled once.
                        m_hDmHandler.removeMessages(msg.what);
                    }
                };

                m_hShowToast = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);

                        // The text arrives in obj and the toast duration in arg1, as packed by
                        // xdmSendMessageShowToastHandler.
                        String szText = (String)msg.obj;
                        int duration = msg.arg1;

                        switch(msg.what)
                        {
                            case XDM_EVENT_SHOW_TOAST :
                                // The toast is made once with the app theme; later messages only
                                // change its text, so the duration given with the first message
                                // applies to all later ones.
                                if (m_ToastAlreadyAdded == null)
                                {
                                    m_ToastAlreadyAdded = Toast.makeText(
                                                new ContextThemeWrapper(xdmGetContext(), R.style.norrora_Theme),
                                                szText, duration);
                                }
                                m_ToastAlreadyAdded.setText(szText);
                                m_ToastAlreadyAdded.show();
                                break;

                            default :
                                FileLog.DEBUG.I("Don't know msg.what..");
                        }

                        // Discards toast messages still queued behind this one, so only the text
                        // being shown now survives a burst.
                        m_hShowToast.removeMessages(msg.what);
                    }
                };
            }
            catch(Exception e)
            {
                // Start-up failures are only logged; the application keeps running with whatever
                // was set up before the exception.
                FileLog.DEBUG.printStackTrace(e);
            }
            finally
            {
                xdmWakeLockRelease();
            }
            
            FileLog.DEBUG.I("DMApplication Start !"); 
        }
    }

    /**
     * Runs before onCreate, so xdmGetContext already returns a context between attach and
     * onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) 
    {
        super.attachBaseContext(base); 

        m_Context = base;
    }
    
    public static Context xdmGetContext() 
    {
        return m_Context;
    }

    /**
     * Each call builds a new XDBSqlHelper and returns null if opening fails, so callers must check
     * for null and close the result with xdmDbCloseSQLiteDatabase.
     */
    public static SQLiteDatabase xdmDbGetReadableDatabase()
    {
        SQLiteDatabase db = null;

        try
        {
            XDBSqlHelper mDatabaseHelper = new XDBSqlHelper(m_Context);
            db = mDatabaseHelper.getReadableDatabase();
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        return db;
    }

    /**
     * Same as the readable variant but opens for writing; null on failure.
     */
    public static SQLiteDatabase xdmDbGetWritableDatabase()
    {
        SQLiteDatabase db = null;

        try
        {
            XDBSqlHelper mDatabaseHelper = new XDBSqlHelper(m_Context);
            db = mDatabaseHelper.getWritableDatabase();
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        return db;
    }

    /**
     * Accepts null; an error while closing is logged and swallowed.
     */
    public static void xdmDbCloseSQLiteDatabase(SQLiteDatabase db)
    {
        if (db != null)
        {
            try
            {
                db.close();
            }
            catch(Exception e)
            {
                FileLog.DEBUG.E(e.toString());
            }
        }
    }

    /**
     * Sends XEVENT_DM_INIT only when the sync task is initialized, DM is not yet initialized and
     * no init is in progress; in every other case it runs a pending resume if g_nResumeStatus is
     * non-zero.
     */
    public static void xdmInitializing()
    {
        if(XDMTask.g_IsSyncTaskInit == true && XDMTask.g_IsDMInitialized == false && g_bIsInitializing == false)
        {
            // Set before the event is sent, so a second call while init is pending falls through
            // to the resume branch instead of sending again.
            g_bIsInitializing = true;
            FileLog.DEBUG.I("----------- XEVENT_DM_INIT WIFI ok");
            // send event to task. hello !! task. dm init please. 
            XDMMsg.xdmSendMessage(XEVENT_DM_INIT, null, null);
        }
        else
        {
            if(g_nResumeStatus != 0)
            {
                FileLog.DEBUG.I("Run Resume Operation, Resume call WIFIConnect");
                xdmResumeOperation();
            }
        }
    }

    /**
     * Returns true only when a resume was attempted, and only then clears g_nResumeStatus; when it
     * returns early the status stays for a later call.
     */
    private static boolean xdmResumeOperation()
    {
        FileLog.DEBUG.I("");

        boolean bRet = false;
        // Evaluated before the branch checks; a Wi-Fi hit also sets nCurrentNetwork to 2.
        boolean bWificonnected = xdmProtoIsWIFIConnected();

        int nFumoStatus = XDBFumoAdp.xdbGetFUMOStatus();
        int nSpdStatus = XDBSpdAdp.xdbGetSpdState();

        // A net status of -1 is logged as an existing connection, so nothing is resumed.
        if(XDMInitAdapter.xdmInitAdpGetNetStatus() == -1)
        {
            FileLog.DEBUG.I("already connect to network, return");
        }
        else if(Device.isWifiOnlyModel(m_Context) && bWificonnected == false)
        {
            FileLog.DEBUG.I("WIFI_ONLY_MODEL but Wi-Fi Disconnected, return");
        }
        else
        {
            // Example: status 2 with FUMO status 30 sends XEVENT_DL_CONNECT; status 1 sends
            // XEVENT_DM_CONNECT only for FUMO status 10 and otherwise asks the notification
            // adapter to resume; status 3 sends the device report only when the SPD state is 4.
            if(g_nResumeStatus == 2)
            {
                switch(nFumoStatus)
                {
                    case 10: case 30: case 40:
                    case 200:
                        XDMMsg.xdmSendMessage(XEVENT_DL_CONNECT, null, null);
                        break;
                    default:
                        break;
                }
            }
            else if(g_nResumeStatus == 1)
            {
                switch(nFumoStatus)
                {
                    case 10:
                        XDMMsg.xdmSendMessage(XEVENT_DM_CONNECT, null, null);
                        break;

                    default:
                        XNOTIAdapter.xnotiPushAdpResumeNotiAction(0);
                        break;
                }
            }
            else if(g_nResumeStatus == 3)
            {
               if(nSpdStatus == 4)
               {
                   XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
               }
            }

            // Cleared for any status value that got past the checks above, including values with
            // no matching branch.
            g_nResumeStatus = 0;
            bRet = true;
        }
        
        return bRet;
    }

    /**
     * Queries the top class name on every call; callers match the result by substring.
     */
    public static String xdmGetTopActivityName()
    {
        String szActivityName = Utils.getTopClassName(xdmGetContext());
        FileLog.DEBUG.I("TopActivity : " + szActivityName);
        return szActivityName;
    }

    public static String xdmGetTopPackageName()
    {
        String szPackageName = "NoPackage";

        try
        {
            // Can block for about ten seconds when the service is not yet available, because
            // xdmGetServiceManager retries.
            ActivityManager activityManager = (ActivityManager)xdmGetServiceManager(Context.ACTIVITY_SERVICE);
            if(activityManager == null)
            {
                FileLog.DEBUG.E("activityManager is null!!");
                return szPackageName;
            }

            // Only the top task is requested; an empty list makes get(0) throw, which the catch
            // turns into the NoPackage default.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

            if(runningTasks == null)
            {
                FileLog.DEBUG.E("runningTasks is null!!");
                return szPackageName;
            }

            ComponentName componentName = runningTasks.get(0).topActivity;

            if(componentName == null)
            {
                FileLog.DEBUG.E("componentName is null!!");
                return szPackageName;
            }
            else
            {
                szPackageName = componentName.getPackageName(); 
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        FileLog.DEBUG.I("TopPackageName : " + szPackageName);

        return szPackageName;
    }

    /**
     * Gathers the package of every activity that answers the home intent, i.e. the installed
     * launchers; returns an empty list on failure.
     */
    public static ArrayList<String> xdmGetHomeScreenList()
    {
        ArrayList<String> homeList = new ArrayList<String>();

        try
        {
            PackageManager pm = m_Context.getPackageManager();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);

            List<ResolveInfo> homeApps = pm.queryIntentActivities(homeIntent, PackageManager.GET_ACTIVITIES);

            for(int i=0; i<homeApps.size(); i++)
            {
                ResolveInfo info = homeApps.get(i);
                homeList.add(info.activityInfo.packageName);
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        return homeList;
    }

    /**
     * Counts as idle when the top package name contains both "android" and "settings", is this app
     * itself, or is a home launcher; any exception yields false.
     */
    public static boolean xdmCheckIdleScreen()
    {
        boolean bRet = false;

        try
        {
            String szTopPackage = xdmGetTopPackageName();

            if(szTopPackage.contains("android") && szTopPackage.contains("settings"))
            {
                bRet = true;
            }
            else if(szTopPackage.equals(m_Context.getApplicationContext().getPackageName()))
            {
                bRet = true;
            }
            else
            {
                ArrayList<String> homeList = xdmGetHomeScreenList();

                if(homeList.contains(szTopPackage))
                {
                    bRet = true;
                }
                else
                {
                    bRet = false;
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        FileLog.DEBUG.I("Idle Screen : " + bRet);

        return bRet;
    }

    /**
     * Reports each change once, because the previous code is then set to the current one. Example:
     * prev 1 and current 2 return true and set prev to 2, so a repeat call returns false.
     */
    public static boolean isNetworkChanged()
    {
        boolean bRet = false;

        if(nPrevNetwork != nCurrentNetwork)
        {
            FileLog.DEBUG.I("a previous network is " + nPrevNetwork + ", current network is " + nCurrentNetwork);
            FileLog.DEBUG.E("network changed.... ");
            nPrevNetwork = nCurrentNetwork;
            bRet = true;
        }
        else
        {
            FileLog.DEBUG.E("network not changed.... ");
            bRet = false;
        }

        return bRet;
    }

    private void xdmCallUiDialogActivity(int id)
    {
        FileLog.DEBUG.I("id:" + id);
        // The event code becomes the intent action string, so for example 105 arrives at the
        // dialog screen as action "105".
        Intent DialIntent = new Intent(String.valueOf(id), null, m_Context, XUIDialogActivity.class);
        // NEW_TASK is required because the activity is started from the Application context, not
        // from an activity.
        DialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(DialIntent);
    }

    private void xdmCallUiEulaActivity(int type)
    {
        // Passes type 0, 1 or 2 as EULA_TYPE; SINGLE_TOP with CLEAR_TOP reuses an existing EULA
        // screen instead of creating another.
        Intent i = new Intent(this, XUIEulaActivity.class);
        i.putExtra("EULA_TYPE", type);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Sets nCurrentNetwork to 2 when Wi-Fi is connected and leaves it unchanged otherwise.
     */
    public static boolean xdmProtoIsWIFIConnected() 
    {
        boolean bWifiConn;
    
        bWifiConn = Network.isWiFiNetworkConnected(xdmGetContext());

        if(bWifiConn == false)
        {
            FileLog.DEBUG.I("WiFi network Connected : " + bWifiConn);
        }
        else
        {
            nCurrentNetwork = 2;
        }        
        
        return bWifiConn;
    }

    /**
     * Sets nCurrentNetwork to 1 when mobile data is connected and leaves it unchanged otherwise.
     */
    public static boolean xdmProtoIsMobileDataConnected() 
    {
        boolean bRet = Network.isMobileNetworkConnected(xdmGetContext());

        if(bRet == false)
        {
             FileLog.DEBUG.I("Mobile Data Connected : " + bRet);
        }
        else
        {
             nCurrentNetwork = 1;
        }

        return bRet;
    }

    /**
     * Posts to the toast handler instead of showing directly, so callers on any thread are served
     * on the handler's thread; nothing is shown before onCreate built the handler.
     */
    public static void xdmShowToast(Context context, String szText, int duration)
    {
    	xdmSendMessageShowToastHandler(XDM_EVENT_SHOW_TOAST, szText, duration);
    }

    private static void xdmSendMessageShowToastHandler(int nEvent, String szText, int duration)
    {
        try
        {
            if(m_hShowToast != null)
            {
                Message msg = m_hShowToast.obtainMessage();
                msg.what = nEvent;
                msg.arg1 = duration;
                msg.obj = szText;
                m_hShowToast.sendMessage(msg);
            }
            else
            {
                FileLog.DEBUG.I("m_hShowToast is null!!");
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Does nothing until a context has been stored.
     */
    public static void xdmSetReleaseVer()
    {
        if(m_Context != null) 
        {
            xdmSetReleaseVer(m_Context);
        }
    }

    /**
     * On a lookup failure the previously cached version is kept and the error is only logged.
     */
    public static void xdmSetReleaseVer(Context context)
    {
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            m_szCurrentReleaseVer = pi.versionName;
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Fills the cache when it is empty; can still return an empty string if that lookup fails.
     */
    public static String xdmGetReleaseVer()
    {
        if(TextUtils.isEmpty(m_szCurrentReleaseVer) == true)
        {
            xdmSetReleaseVer();
        }

        return m_szCurrentReleaseVer;
    }

    /**
     * If the first lookup returns null it retries up to ten times, one second apart, blocking the
     * caller for up to about ten seconds. It returns null if every attempt fails or the context is
     * missing, since that exception is caught.
     */
    public static Object xdmGetServiceManager(String szServiceName)
    {
        Object manager = null;

        try
        {
            manager = m_Context.getSystemService(szServiceName);

            if(manager == null)
            {
                for(int i = 0; i < 10; i++)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch(InterruptedException e)
                    {
                        FileLog.DEBUG.E(e.toString());
                    }
                    FileLog.DEBUG.I(szServiceName + " is null, retry...");

                    manager = m_Context.getSystemService(szServiceName);
                    if(manager != null)
                    {
                        break;
                    }
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        return manager;
    }

    /**
     * Acquires only when no lock is held, so repeated calls keep a single lock; with reference
     * counting off, one release frees it.
     */
    public static void xdmWakeLockAcquire() 
    {
        FileLog.DEBUG.I("");

        try
        {
            if(m_WakeLock == null)
            {
                FileLog.DEBUG.I("m_WakeLock is acquire!!");

                PowerManager pm = (PowerManager)xdmGetServiceManager(Context.POWER_SERVICE);
                if(pm == null)
                {
                    FileLog.DEBUG.E("PowerManager is null!!");
                }
                else
                {
                    m_WakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeLock");
                    m_WakeLock.setReferenceCounted(false);
                    m_WakeLock.acquire();
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Resets the field to null so the next acquire creates a fresh lock.
     */
    public static void xdmWakeLockRelease() 
    {
        FileLog.DEBUG.I("");

        try
        {
            if(m_WakeLock != null) 
            {
                FileLog.DEBUG.I("m_WakeLock is release!!");
                m_WakeLock.release();
                m_WakeLock = null;
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Drops the event with a log line when the DM handler was not created, as for a non-system
     * user or a failed start-up.
     */
    public static void xdmSendMessageDmHandler(int nEvent)
    {
        if(m_hDmHandler != null)
        {
            m_hDmHandler.sendEmptyMessage(nEvent);
        }
        else
        {
            FileLog.DEBUG.I("m_hDmHandler is null!!");
        }
    }
    
    /**
     * commit writes synchronously, so the state is stored before the method returns.
     */
    public static void xdmSetNotibarState(int state)
    {
        final SharedPreferences prefs = m_Context.getSharedPreferences(SPD_SHARED_PREF_KEY,  Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = prefs.edit();

        ed.putInt(SPD_NOTIBAR_KEY, state);
        ed.commit();

        FileLog.DEBUG.I("set NotibarState : "+ state);
    }

    public static int xdmGetNotibarState()
    {
       final SharedPreferences prefs = m_Context.getSharedPreferences(SPD_SHARED_PREF_KEY,  Context.MODE_PRIVATE);
       // Defaults to 0 when nothing has been stored.
       int state = prefs.getInt(SPD_NOTIBAR_KEY, 0);
       FileLog.DEBUG.I("get NotibarState : "+ state);

       return state;
    }

    /**
     * IDs 0 and 1 schedule the polling broadcasts at the given time. ID 2 ignores alarmtime,
     * schedules the EULA broadcast 48 hours from now and stores that time.
     */
    public static void xdmStartAlarm(int nID, long alarmtime)
    {
        FileLog.DEBUG.I("Alarm ID: "+nID);
        AlarmManager am =(AlarmManager)xdmGetServiceManager(Context.ALARM_SERVICE);
        if(am == null)
        {
            FileLog.DEBUG.E("AlarmManager is null!!");
        }
        else
        {
            PendingIntent sender = null;

            if(nID == 0)
            {
                // The three alarms share request code 0 but use different actions, so each action
                // keeps its own PendingIntent, and setting one again replaces its earlier alarm.
                sender = PendingIntent.getBroadcast(xdmGetContext(), 0,
                    new Intent("com.norrora.intent.action.POLLING_TIME"), 0);
            }
            else if(nID == 1)
            {
                sender = PendingIntent.getBroadcast(xdmGetContext(), 0,
                    new Intent("com.norrora.intent.action.POLLING_REPORTTIME"), 0);
            }
            else if(nID == 2)
            {
                // EULA alarm fires 48 hours from now
                alarmtime = System.currentTimeMillis() + 48 * AlarmManager.INTERVAL_HOUR;
                sender = PendingIntent.getBroadcast(xdmGetContext(), 0,
                    new Intent("com.norrora.intent.action.EULA_TIME"), 0);

                // xdmEulaReStartAlarm reads this stored time back to reschedule the EULA alarm.
                XDBSpdAdp.xdbSetSpdEulaTime(alarmtime);
                FileLog.DEBUG.I("Eula Time:" + xdmDisplayAlarmTime(alarmtime));
            }
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
            am.set(AlarmManager.RTC_WAKEUP, alarmtime, sender);
        }
    }

    /**
     * Finds the PendingIntent by action; FLAG_CANCEL_CURRENT cancels the existing one before the
     * alarm itself is cancelled. Stopping ID 2 also stores 0, which xdmEulaReStartAlarm treats as
     * no alarm to restore.
     */
    public static void xdmStopAlarm(int nID)
    {
        FileLog.DEBUG.I("Alarm ID: "+nID);
        AlarmManager am =(AlarmManager)xdmGetServiceManager(Context.ALARM_SERVICE);
        if(am == null)
        {
            FileLog.DEBUG.E("AlarmManager is null!!");
        }
        else
        {
            PendingIntent sender = null;

            if(nID == 0)
            {
                sender = PendingIntent.getBroadcast(xdmGetContext(), 0,
                        new Intent("com.norrora.intent.action.POLLING_TIME"), PendingIntent.FLAG_CANCEL_CURRENT);
            }
            else if(nID == 1)
            {
                sender = PendingIntent.getBroadcast(xdmGetContext(), 0,
                        new Intent("com.norrora.intent.action.POLLING_REPORTTIME"), PendingIntent.FLAG_CANCEL_CURRENT);
            }
            else if(nID == 2)
            {
                sender = PendingIntent.getBroadcast(xdmGetContext(), 0,
                        new Intent("com.norrora.intent.action.EULA_TIME"),  PendingIntent.FLAG_CANCEL_CURRENT);
                XDBSpdAdp.xdbSetSpdEulaTime(0L);
            }
            am.cancel(sender);
        }
    }

    /**
     * Reschedules the EULA alarm from the stored time; a stored 0 means there is nothing to
     * restore.
     */
    public static void xdmEulaReStartAlarm()
    {
        FileLog.DEBUG.I("");

        AlarmManager am =(AlarmManager)xdmGetServiceManager(Context.ALARM_SERVICE);
        if(am == null)
        {
            FileLog.DEBUG.E("AlarmManager is null!!");
        }
        else
        {
            long alarmtime = XDBSpdAdp.xdbGetSpdEulaTime();

            if(alarmtime != 0)
            {
                long currentTime = System.currentTimeMillis();
                FileLog.DEBUG.I("alarmtime:" + xdmDisplayAlarmTime(alarmtime));

                // already expired: fire again in 30 seconds
                if(currentTime > alarmtime)
                {
                    // Example: a stored time one hour in the past becomes now plus 30,000 ms, and
                    // that new time is stored below.
                    alarmtime = currentTime + 30 * 1000L;

                    FileLog.DEBUG.I("currentTime:" + xdmDisplayAlarmTime(currentTime));
                }

                PendingIntent sender = PendingIntent.getBroadcast(xdmGetContext(), 0,
                        new Intent("com.norrora.intent.action.EULA_TIME"), 0);

                XDBSpdAdp.xdbSetSpdEulaTime(alarmtime);
                FileLog.DEBUG.I("Eula Time:" + xdmDisplayAlarmTime(alarmtime));

                am.set(AlarmManager.RTC_WAKEUP, alarmtime, sender);
            }
        }
    }

    public static String xdmDisplayAlarmTime(long time)
    {
        // Formats epoch milliseconds in the device time zone with a fixed US-locale pattern; used
        // here in log lines.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss", Locale.US);
        String sztime = df.format(time);

        return sztime;

    }
    
    /**
     * Returns "WIFI" when Wi-Fi is connected, otherwise "LTE" for network type 13 and "3G" for
     * every other type; returns null if the lookup throws.
     */
    public static String xdmGetUsingBearer()
    {
       String szBearer = null;

        try
        {
            int nNetworkType;

            // The Wi-Fi check also sets nCurrentNetwork to 2 as a side effect.
            if(xdmProtoIsWIFIConnected() == true)
            {
                szBearer = "WIFI";
            }
            else
            {
                nNetworkType = FotaTelephonyManager.getNetworkType();

                switch(nNetworkType)
                {
                    case 13: // LTE
                        szBearer =  "LTE";
                        break; 
                    default :
                        szBearer =  "3G";
                        break;
                }
            }
            FileLog.DEBUG.H("szBearer : " + szBearer);

            return szBearer;
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        return null;
    }
}

/*
 * Sets up the process on start by storing the context in a static field, reading the package
 * version, starting the SDK client and logger, and then initializing the database. Indicator,
 * service components and the startup task are set up only if the database reports ready. After
 * that, the service is started for the primary user when a session is saved or pending. The static
 * helpers open SQLite handles through a new helper built on that stored context, and they load the
 * version name lazily.
 */
package com.sec.android.policyagent;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norrora.XDMBroadcastReceiver;
import com.norrora.XDMService;
import com.norrora.db.XDB;
import com.norrora.db.PolicyDbHelper;
import com.norrora.db.SyncStatusDb;
import com.norrora.ui.NotiIndicator;
import com.sec.android.norrora.log.Logger;

import unnamed.StartupTask;
import unnamed.SdkClient;
import unnamed.DbStatus;

public class PolicyApplication extends Application {
    /**
     * Holds the base context from attachBaseContext until onCreate replaces it with the
     * application itself; every static helper depends on it being set.
     */
    private static Context context = null;
    private static String versionName = "";

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log.info("PolicyApplication onCreated!");

        context = this;
        readVersionName(context);

        SdkClient.init(context, "YOUR_APP_ID");
        SdkClient.start();
        Logger.initialize();

        Logger.setContext(getApplicationContext());
        Logger.configure(getApplicationContext());

        XDB.initialize();
        // If the database is not ready, nothing below runs, so no indicator, service or startup
        // task exists for this process.
        if (!DbStatus.isReady()) {
            Logger.log.info("Exit PolicyApplication due to DB init failure");
        } else {
            NotiIndicator.initialize(this);

            XDMService.initialize();
            XDMService.initializeComponents();

            StartupTask.run();

            // Only foreground user 0 may start the service; any other user just logs its id.
            if (ActivityManager.getCurrentUser() != 0) {
                Logger.log.info("User mode!! id : " + ActivityManager.getCurrentUser());
            } else {
                // A nonzero stored session state or a pending session starts the service, unless
                // the serviceRunning flag is already set.
                if ((SyncStatusDb.getSessionState() != 0 || XDMBroadcastReceiver.hasPendingSession())
                        && (XDMService.serviceRunning == false)) {
                    Intent service = new Intent(context, XDMService.class);
                    context.startService(service);
                }
            }
        }
    }

    /**
     * Returns null when the helper throws, so callers must check before use and later hand the
     * handle to closeDatabase.
     */
    public static SQLiteDatabase openReadableDatabase() {
        SQLiteDatabase dbRead = null;
        try {
            dbRead = new PolicyDbHelper(context).getReadableDatabase();
        } catch (Exception e) {
            Logger.log.error(e.toString());
        }
        return dbRead;
    }

    public static SQLiteDatabase openWritableDatabase() {
        SQLiteDatabase dbWrite = null;
        try {
            dbWrite = new PolicyDbHelper(context).getWritableDatabase();
        } catch (Exception e) {
            Logger.log.error(e.toString());
        }
        return dbWrite;
    }

    /**
     * Accepts null, and logs any close error instead of throwing it.
     */
    public static void closeDatabase(SQLiteDatabase db) {
        try {
            if (db != null) db.close();
        } catch (Exception e) {
            Logger.log.error(e.toString());
        }
    }

    public static String getVersionName() {
        // A null or empty name triggers a reload, so after a failed lookup each call tries again.
        if (TextUtils.isEmpty(versionName)) {
            loadVersionName();
        }
        return versionName;
    }

    public static void loadVersionName() {
        if (context != null) {
            readVersionName(context);
        }
    }

    public static void readVersionName(Context context) {
        try {
            // On failure the previous versionName is kept.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Logger.log.error(e.toString());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so getContext returns the base context during that window.
        super.attachBaseContext(base);
        context = base;
    }
}

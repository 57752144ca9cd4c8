/*
 * Moves a downloaded policy file from the app data directory into the security policy directory
 * and hands it to a bound remote service. The constructor binds the service, and the connection
 * callback stores the binder in a static field that the version and apply calls check before use.
 * After an apply, the copied file is deleted whether or not the remote call succeeded.
 * removeAASAPolicy picks what to delete from the path it is given.
 */
package com.sec.android.norrora.aasa;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.db.XDB;
import com.norrora.db.XDBFile;
import com.norrora.db.XDBFileAdapter;
import com.samsung.aasaservice.IAASA;
import com.sec.android.norrora.log.FileLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class AASAUpdater {
	private static final String AASA_POLICY = "/aasa.xml";

	private static final String SPDCLIENT_PATH = "data/data/com.norrora";
	private static final String AASAOTA_DIR_PATH = "data/security/aasa";

	/**
	 * Stays null until onServiceConnected runs; because it is static, every instance shares the
	 * binder from the most recent connection.
	 */
	private static IAASA mAASA = null;

	private static final int AASA_UPDATE_SUCCESS = 0;
	private static final int AASA_UPDATE_FAIL_VERSION = 1;
	private static final int AASA_UPDATE_FAIL_FILE = 2;

    /**
     * Each instance keeps its own connection object, and finalize must unbind this same object.
     */
    ServiceConnection mConnection = newConnection();

    private static ServiceConnection newConnection() {
        return new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            FileLog.DEBUG.I("AASA: onServiceConnected");
            mAASA = IAASA.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            FileLog.DEBUG.I("AASA: onServiceDisconnected");
        }
        };
    }
	/*
	 * AASAUpdater construction
	 */
	public AASAUpdater() {

		FileLog.DEBUG.I("");
        // The intent is explicit, naming both the service package and the class; BIND_AUTO_CREATE
        // starts the service if it is not already running.
        Intent intent = new Intent("com.samsung.aasaservice");
        intent.setComponent(new ComponentName("com.samsung.aasaservice",
        		"com.samsung.aasaservice.AASAService"));
        XDMApplication.xdmGetContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE); 

	}
	
	@Override
	public void finalize() {
		XDMApplication.xdmGetContext().unbindService(mConnection);
		System.gc();
	}
	
	/**
	 * Returns "" in three cases: no connection, a RemoteException, or a null or empty reply.
	 * Callers can therefore test for empty without a null check.
	 */
	public static String getAASAPolicyVersion() {
		String version = "";
        
		if(mAASA == null) {
		    FileLog.DEBUG.I("mAASA is not serviceconnected");
		    return version;
		}
        try{
            version = mAASA.getAASARuleVersion();
        } catch (RemoteException e) {
            FileLog.DEBUG.printStackTrace(e);
        }
       
		if (TextUtils.isEmpty(version)) {
			version = "";
		}

		FileLog.DEBUG.I("Device's AASA version: " + version);

		return version;
	}

	/**
	 * Closes each non-null argument in turn; an IOException is logged and the loop goes on, so one
	 * failing close does not skip the rest.
	 */
	public static void closeQuietly(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					FileLog.DEBUG.printStackTrace(e);
				}
			}
		}
	}


	/**
	 * Used after copying to confirm that the policy is actually present at the destination.
	 */
	private boolean checkPolicyFiles() {
		boolean bRet = true;

		if (!XDBFileAdapter.xdbAdpFileExists(AASAOTA_DIR_PATH, AASA_POLICY))
			bRet = false;
		return bRet;
	}

	/**
	 * Needs both the downloaded file and the target folder to exist. It returns true only if the
	 * copy succeeds and the file is then found in the target, so a copy reporting success without
	 * the file still yields false.
	 */
	public boolean copyAASAPolicy() {
		boolean bRet = false;
		String targetDirPath = "";
		File fromdir = new File(SPDCLIENT_PATH);
		targetDirPath = AASAOTA_DIR_PATH;

		FileLog.DEBUG.I("from : " + SPDCLIENT_PATH + AASA_POLICY + ", to : "
				+ AASAOTA_DIR_PATH + AASA_POLICY);

		if (!XDBFileAdapter.xdbAdpFileExists(SPDCLIENT_PATH, AASA_POLICY)) {
			FileLog.DEBUG.H("no downloaded AASA file : " + SPDCLIENT_PATH
					+ targetDirPath);
		} else if (!XDBFile.xdbFolderExist(targetDirPath)) {
			FileLog.DEBUG.H("no AASA PATH : " + targetDirPath);
		} else {
			if (XDBFile.xdbFileCopy(SPDCLIENT_PATH, AASAOTA_DIR_PATH, AASA_POLICY)) {
				FileLog.DEBUG.H("success copy to aasa "
						+ ( AASAOTA_DIR_PATH ));
				bRet = checkPolicyFiles();
				if (bRet)
					return true;
			}
			FileLog.DEBUG.I("failed to copyAASAPolicy file");
		}

		return bRet;
	}

	/**
	 * The version lookup here is made for its log output only; its value is not used.
	 */
	public boolean verifyAASAPolicy() {
		boolean bVarify = true;

		getAASAPolicyVersion();

		
		/* Verify please Modify Code !!!!! */

		return bVarify;
	}

	/**
	 * The result stays -1 when the service is not connected or when a remote call throws.
	 * Otherwise it is whatever error code the service reports after the update request.
	 */
	public int applyAASAPolicy() {
		int iResult = -1;

		if(mAASA == null) {
		    FileLog.DEBUG.I("mAASA is not serviceconnected");
		    return iResult;
		}
		try{
		    FileLog.DEBUG.I("mAASA path : " + AASAOTA_DIR_PATH + AASA_POLICY);
		    // The path given is the relative string data/security/aasa/aasa.xml, built from the
		    // two constants.
		    mAASA.AASARuleUpdateResult(AASAOTA_DIR_PATH + AASA_POLICY);
		    iResult = mAASA.getErrorCode();
		} catch (RemoteException e) {
		    FileLog.DEBUG.printStackTrace(e);
		} finally {
	        // Runs on success and on failure alike, so every apply needs a fresh copyAASAPolicy
	        // before it.
	        if(!removeAASAPolicy(AASAOTA_DIR_PATH)){
	            FileLog.DEBUG.I("Fail to remove AASA Policy : ");
	        }
		}
        FileLog.DEBUG.I("NotifyAASAFileUpdate : " + iResult);
		return iResult;
	}

	/**
	 * Chooses a branch by substring, testing the app data path first. For example,
	 * "data/data/com.norrora/" matches the first branch. A policy file that is absent counts as a
	 * successful removal; only a failed delete or an unrecognised path returns false.
	 */
	public boolean removeAASAPolicy(String deletefilepath) {
		boolean bRet = true;
		String filepath = "";
		int nFUMOFileId;


		if (deletefilepath.contains(SPDCLIENT_PATH) == true) { /* from data/data/com.norrora */
			/* delete firmware id */
			nFUMOFileId = XDB.xdbGetFileIdFirmwareData();
			// The firmware file entry is deleted whether or not the policy file exists.
			XDBFileAdapter.xdbAdpDeleteFile(nFUMOFileId);
			/* delete policy file */
			if (XDBFileAdapter
					.xdbAdpFileExists(SPDCLIENT_PATH, AASA_POLICY)) {
				filepath = SPDCLIENT_PATH + AASA_POLICY;

				if (!XDBFile.xdbFileRemove(filepath)) {
					FileLog.DEBUG
							.I("policy file remove fail. " + "name = "
									+ filepath);
					bRet = false;
				} else {
					FileLog.DEBUG.I("removed successfully. " + "name = "
							+ filepath);
				}
			}
		} else if (deletefilepath.contains(AASAOTA_DIR_PATH) == true) {
			if (XDBFileAdapter.xdbAdpFileExists(AASAOTA_DIR_PATH,
					AASA_POLICY)) {
				filepath = AASAOTA_DIR_PATH + AASA_POLICY;

				if (!XDBFile.xdbFileRemove(filepath)) {
					FileLog.DEBUG
							.I("policy file remove fail. " + "name = "
									+ filepath);
					bRet = false;
				} else {
					FileLog.DEBUG.I("removed successfully. " + "name = "
							+ filepath);
				}
			}
		} else {
			FileLog.DEBUG.I("Unknown policy file path = " + deletefilepath);
			bRet = false;
		}
		return bRet;
	}

	private boolean verifySignature(byte[] dest, byte[] src, byte[] pubKey) {
		/* Verify please Modify Code !!!!! */
        return false;
	}
}

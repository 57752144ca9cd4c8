/*
 * Maps integer caller IDs to storage paths and wraps XDBFile calls and raw streams so that callers
 * get integer status codes: 0 for success and -1, 2, 3, 4 or 5 for the failure cases of each
 * method. Most methods build their path with xdbAdpGetNameFromCallerID, and the firmware-data path
 * depends on the save index that xdbAdpFileFreeSizeCheck can set. That index must be set before a
 * firmware path is built, or the path may point at another storage area. Delta writes go through a
 * FileOutputStream from xdbAdpDeltaFileStream, which these methods write and sync but never close,
 * so the caller owns it.
 */
package com.norrora.db;

import android.text.TextUtils;

import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.dlagent.XFOTADlAgent;
import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XDMDefInterface;
import com.norrora.interfaces.XDMInterface;
import com.sec.android.norrora.log.FileLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class XDBFileAdapter implements XDMInterface, XDBInterface, XDMDefInterface {
    private static final int FFS_OWNER_SYNCML = 240;
    private static final String XDM_FFS_FILE_EXTENTION = ".cfg";

    /**
     * Maps a caller ID to a path. Only the firmware-data ID uses the service-type file name, with
     * save index 2 for external storage, 3 for external SD and anything else for the app data
     * directory. Any other ID becomes "data/data/com.norrora/" + (2400000 + ID) + ".cfg", so ID 7
     * gives ".../2400007.cfg".
     */
    public static String xdbAdpGetNameFromCallerID(int nCallerID) {
        String result;
        // The firmware file name depends only on whether the service type string contains "SPD".
        // It is computed for every ID but used only on the firmware-data branch.
        if (XDBSpdAdp.xdbGetServiceType().contains("SPD")) {
            result = "SE_policy_file.zip";
        } else {
            result = "/aasa.xml";
        }
        String pszPath;
        if (nCallerID == XDB.XDMFileParameter.FileFirmwareData.FileId()) {
            // Save index 1, which xdbAdpFileFreeSizeCheck sets, falls through to the app data
            // directory branch.
            int nSaveMemory = XFOTADlAgent.xfotaDlAgentGetFileSaveIndex();
            if (nSaveMemory == 2) {
                pszPath = String.format("%s/%s", XDMTargetAdapter.EXTERNAL_DIR_PATH, result);
            } else if (nSaveMemory == 3) {
                pszPath = String.format("%s/%s", XDMTargetAdapter.EXTERNAL_SD_DIR_PATH, result);
            } else {
                pszPath = String.format("%s%s", "data/data/com.norrora/", result);
            }
        } else {
            // other files are stored as numbered .cfg files
            pszPath = String.format(Locale.US, "%s%d%s", "data/data/com.norrora/",
                    (long) (2400000 + nCallerID), ".cfg");
        }
        return pszPath;
    }

    /**
     * Returns 0 and sets save index 1 when nSize fits in the size reported available for memory
     * kind 1; otherwise it returns 4 and leaves the index untouched. For example, 1000 bytes
     * available and nSize 500 gives 0, while nSize 1500 gives 4.
     */
    public static int xdbAdpFileFreeSizeCheck(int nSize) {
        int nret = 4;
        long lUsedSize = XDMTargetAdapter.xdmGetAvailableMemorySize(1);
        long lTotalSize = XDMTargetAdapter.xdmGetTotalMemorySize(1);
        if (nSize <= lUsedSize) {
            FileLog.DEBUG.I("Interior memory >>> XDB_FS_OK...");
            FileLog.DEBUG
                    .I(String.format("Remain size : %d, Total size : %d and Delta Size : %d bytes", lUsedSize, lTotalSize, nSize));
            XFOTADlAgent.xfotaDlAgentSetFileSaveIndex(1);
            nret = 0;
        }
        return nret;
    }

    public static int xdbAdpFileCreate(int nCallerID, byte[] buffer) {
        int nRet = 0;
        String pszPath = xdbAdpGetNameFromCallerID(nCallerID);
        if (!XDBFile.xdbFileCreateWrite(pszPath, buffer)) {
            nRet = 5;
        }
        return nRet;
    }

    /**
     * A positive ID takes priority and the name is ignored; otherwise the name must be non-empty,
     * or 2 is returned. The result is 0 when the file exists and -1 when it does not.
     */
    public static int xdbAdpFileExists(String szFileName, int nCallerID) {
        String pszPath;
        if (nCallerID > 0) {
            pszPath = xdbAdpGetNameFromCallerID(nCallerID);
        } else {
            if (TextUtils.isEmpty(szFileName)) {
                return 2;
            }
            pszPath = szFileName;
        }
        boolean bRet = XDBFile.xdbFileExists(pszPath);
        int eRet;
        if (bRet) {
            eRet = 0;
        } else {
            eRet = -1;
        }
        return eRet;
    }

    /**
     * Returns false for an empty or null directory or file name without touching storage.
     */
    public static boolean xdbAdpFileExists(String pszDir, String pszFileName) {
        if (TextUtils.isEmpty(pszDir) || TextUtils.isEmpty(pszFileName)) {
            return false;
        }
        return XDBFile.xdbFileExists(pszDir, pszFileName);
    }

    /**
     * Resolves the path the same way as xdbAdpFileExists: 2 for a non-positive ID with an empty
     * name, and 0 or -1 from the remove result.
     */
    public static int xdbAdpFileDelete(String szFileName, int nCallerID) {
        int eRet = 0;
        String pszPath;
        if (nCallerID > 0) {
            pszPath = xdbAdpGetNameFromCallerID(nCallerID);
        } else {
            if (TextUtils.isEmpty(szFileName)) {
                FileLog.DEBUG.E("pszFileName is NULL");
                return 2;
            }
            pszPath = szFileName;
        }
        try {
            boolean bRet = XDBFile.xdbFileRemove(pszPath);
            if (bRet) {
                eRet = 0;
            } else {
                eRet = -1;
            }
        } catch (Exception ex) {
            FileLog.DEBUG.E(ex.toString());
        }
        return eRet;
    }

    /**
     * Always returns a fresh buffer of nSize bytes. If the read fails, the buffer is still
     * returned, with whatever it holds, so callers cannot tell a failed read from zeroed data. A
     * negative nSize throws before the try block and is not caught.
     */
    public static Object xdbAdpReadFile(int nCallerID, int nOffset, int nSize) {
        byte[] input = new byte[nSize];
        try {
            String pszPath = xdbAdpGetNameFromCallerID(nCallerID);
            XDBFile.xdbFileRead(pszPath, input, nOffset, nSize);
        } catch (Exception ex) {
            FileLog.DEBUG.E(ex.toString());
        }
        return input;
    }

    /**
     * Unlike the Object overload, this one reports the read result and fills the caller's buffer,
     * returning false on any exception.
     */
    public static boolean xdbAdpReadFile(int nCallerID, int nOffset, int nSize, byte[] output) {
        boolean bRet = false;
        try {
            String pszPath = xdbAdpGetNameFromCallerID(nCallerID);
            bRet = XDBFile.xdbFileRead(pszPath, output, nOffset, nSize);
        } catch (Exception ex) {
            FileLog.DEBUG.E(ex.toString());
        }
        return bRet;
    }

    public static boolean xdbAdpWriteFile(int nCallerID, Object input) {
        String pszPath = xdbAdpGetNameFromCallerID(nCallerID);
        return XDBFile.xdbFileWrite(pszPath, input);
    }

    public static boolean xdbAdpWriteFile(int nCallerID, int nLength, Object input) {
        String pszPath = xdbAdpGetNameFromCallerID(nCallerID);
        return XDBFile.xdbFileWrite(pszPath, nLength, input);
    }

    /**
     * Uses xdbAdpFileOpen as an existence probe. Any nonzero probe result leads to creating the
     * file with bytes; otherwise the bytes are appended. The returned code comes from whichever of
     * the two ran.
     */
    public static int xdbAdpAppendFile(int nCallerID, byte[] bytes) {
        int eRet = 0;
        try {
            eRet = xdbAdpFileOpen(nCallerID);
            if (eRet != 0) {
                eRet = xdbAdpFileCreate(nCallerID, bytes);
                if (eRet != 0) {
                    FileLog.DEBUG.E("Create FAILED");
                }
            } else {
                eRet = xdbAdpAppendFileWrite(nCallerID, bytes);
                if (eRet != 0) {
                    FileLog.DEBUG.E("Append FAILED");
                }
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return eRet;
    }

    /**
     * Both the create and append branches write to the same fos, so they differ only in failure
     * codes: create gives 5, append gives 3 or 4. When the file is missing and bDeltaFile is true,
     * nothing is written and the probe code (3 or 5) is returned. A null fos reaching the append
     * branch throws here and yields 4.
     */
    public static int xdbAdpAppendDeltaFile(int nCallerID, FileOutputStream fos, byte[] bytes, int nLength, boolean bDeltaFile) {
        int eRet = 0;
        try {
            eRet = xdbAdpFileOpen(nCallerID);
            if (eRet != 0 && !bDeltaFile) {
                eRet = xdbAdpDeltaFileCreate(fos, bytes, nLength);
                if (eRet != 0) {
                    FileLog.DEBUG.E("Create FAILED");
                }
            } else if (eRet != 0 && bDeltaFile) {
                FileLog.DEBUG.E("Append FAILED");
            } else {
                eRet = xdbAdpAppendDeltaFileWrite(fos, bytes, nLength);
                if (eRet != 0) {
                    FileLog.DEBUG.E("Append FAILED");
                }
            }
        } catch (Exception ex) {
            FileLog.DEBUG.printStackTrace(ex);
            eRet = 4;
        }
        return eRet;
    }

    /**
     * Checks existence by opening and immediately closing a stream. It returns 0 if the file can
     * be opened, 3 on FileNotFoundException, and 5 for a non-positive ID.
     */
    private static int xdbAdpFileOpen(int nCallerID) {
        int nRet = 0;
        String pszPath = null;
        DataInputStream is = null;
        if (nCallerID > 0) {
            pszPath = xdbAdpGetNameFromCallerID(nCallerID);
        } else {
            return 5;
        }
        try {
            is = new DataInputStream(new FileInputStream(pszPath));
        } catch (FileNotFoundException e) {
            FileLog.DEBUG.E(e.toString());
            nRet = 3;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    FileLog.DEBUG.E(ex.toString());
                }
            }
        }
        return nRet;
    }

    public static int xdbAdpAppendFileWrite(int nCallerID, byte[] bytes) {
        DataOutputStream dout = null;
        FileOutputStream fos = null;
        String pszPath = null;
        int nRtnStatus = 0;
        if (nCallerID > 0) {
            pszPath = xdbAdpGetNameFromCallerID(nCallerID);
        } else {
            return 2;
        }
        try {
            // The true flag opens in append mode, so existing content is kept.
            fos = new FileOutputStream(pszPath, true);
            dout = new DataOutputStream(fos);
            dout.write(bytes);
            dout.flush();
            // Flushing pushes buffered bytes to the file and sync forces them to the device before
            // close.
            fos.getFD().sync();
        } catch (FileNotFoundException e) {
            FileLog.DEBUG.E(e.toString());
            nRtnStatus = 3;
        } catch (IOException ex) {
            FileLog.DEBUG.E(ex.toString());
            nRtnStatus = 4;
        } finally {
            // Closing dout also closes fos, and the second close is a no-op. A close failure
            // overrides any earlier status with 5.
            try {
                if (dout != null) {
                    dout.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex2) {
                FileLog.DEBUG.E(ex2.toString());
                nRtnStatus = 5;
            }
        }
        return nRtnStatus;
    }

    /**
     * Returns -1 for a non-positive ID and 0 if a NullPointerException is thrown. The long size is
     * cast to int, so sizes above 2147483647 wrap.
     */
    public static int xdbAdpGetFileSize(int nCallerID) {
        int nsize = 0;
        if (nCallerID > 0) {
            String pszPath = xdbAdpGetNameFromCallerID(nCallerID);
            try {
                nsize = (int) XDBFile.xdbFileGetSize(pszPath);
            } catch (NullPointerException ex) {
                FileLog.DEBUG.E(ex.toString());
            }
        } else {
            nsize = -1;
        }
        return nsize;
    }

    public static int xdbAdpDeleteFile(int nCallerID) {
        // Passing a null name means a non-positive ID returns 2.
        return xdbAdpFileDelete(null, nCallerID);
    }

    /**
     * Opens the firmware-data file in append mode if it exists, otherwise creates it. The path
     * reflects the save index at call time. It returns null when the file cannot be opened, and
     * the caller must close the stream.
     */
    public static FileOutputStream xdbAdpDeltaFileStream() {
        FileOutputStream fos = null;
        try {
            int nFileId = XDB.xdbGetFileIdFirmwareData();
            String szFile = xdbAdpGetNameFromCallerID(nFileId);
            if (!TextUtils.isEmpty(szFile)) {
                if (XDBFile.xdbFileExists(szFile)) {
                    fos = new FileOutputStream(szFile, true);
                } else {
                    fos = new FileOutputStream(szFile);
                }
            }
        } catch (FileNotFoundException ex) {
            FileLog.DEBUG.printStackTrace(ex);
        }
        return fos;
    }

    /**
     * Maps the boolean write result to 0 or 5.
     */
    public static int xdbAdpDeltaFileCreate(FileOutputStream fos, byte[] bytes, int nLength) {
        int nRet = 0;
        boolean bRet = xdbAdpDeltaFileWrite(fos, bytes, nLength);
        if (!bRet) {
            nRet = 5;
        }
        return nRet;
    }

    /**
     * Any exception other than IOException, such as an nLength beyond the array, propagates to the
     * caller.
     */
    public static int xdbAdpAppendDeltaFileWrite(FileOutputStream fos, byte[] bytes, int nLength) {
        FileLog.DEBUG.I("");
        int nRtnStatus = 0;
        try {
            fos.write(bytes, 0, nLength);
            fos.flush();
            fos.getFD().sync();
        } catch (FileNotFoundException ex) {
            FileLog.DEBUG.E(ex.toString());
            nRtnStatus = 3;
        } catch (IOException ex2) {
            FileLog.DEBUG.printStackTrace(ex2);
            nRtnStatus = 4;
        }
        return nRtnStatus;
    }

    /**
     * Catches every exception, including a null fos, and returns false.
     */
    public static boolean xdbAdpDeltaFileWrite(FileOutputStream fos, byte[] input, int nLength) {
        FileLog.DEBUG.I("");
        boolean bRet = false;
        try {
            fos.write(input, 0, nLength);
            fos.flush();
            fos.getFD().sync();
            bRet = true;
        } catch (Exception ex) {
            FileLog.DEBUG.printStackTrace(ex);
        }
        return bRet;
    }

}

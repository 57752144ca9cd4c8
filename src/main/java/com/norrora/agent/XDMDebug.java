/*
 * Holds process-wide debug switches and helpers for diagnostic logging: a private-value log gate,
 * two WBXML flags with getters, a hex/ASCII buffer dumper, a raw file writer, and a session log
 * header. Each toggle method flips its static flag, then reports the new value both as a long
 * toast and as an info log line. Callers elsewhere read the flags through the getters, so a toggle
 * affects later checks in the same process only.
 */
package com.norrora.agent;

import android.content.Context;
import android.widget.Toast;

import com.norrora.XDMApplication;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.eng.core.XDMMem;
import com.sec.android.fota.common.Device;
import com.sec.android.fota.common.Log;
import com.sec.android.norrora.common.UniqueID;
import com.sec.android.norrora.log.FileLog;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class XDMDebug {
    /**
     * Defaults apply on each class load: the private log starts on and both WBXML flags start off,
     * so toggled values do not survive a process restart.
     */
    private static boolean DEBUG_PRIVATE_LOG_ON = true;
    private static boolean DEBUG_WBXML_FILE = false ;
    private static boolean DEBUG_WBXML_DUMP = false;

    public static boolean xdmGetPrivateLogStatus()
    {
        return DEBUG_PRIVATE_LOG_ON;
    }
    /**
     * Private values (ids, numbers) are logged at the H level, and only while the private log is on.
     */
    public static void XDM_DEBUG_PRIVATE(String szMsg)
    {
        if (DEBUG_PRIVATE_LOG_ON)
            FileLog.DEBUG.H(szMsg);
    }

    public static void XDM_DEBUG_EXCEPTION(String szMsg)
    {
        FileLog.DEBUG.E(szMsg);
    }

    public static void xdmSetPrivateLogOnOff()
    {
        FileLog.DEBUG.I("");

        // Flipping rather than setting means two calls restore the original state.
        DEBUG_PRIVATE_LOG_ON = !DEBUG_PRIVATE_LOG_ON;

        XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), "XDM_PRIVATE_LOG_ON : " + DEBUG_PRIVATE_LOG_ON, Toast.LENGTH_LONG);
        FileLog.DEBUG.I("XDM_PRIVATE_LOG_ON : " + DEBUG_PRIVATE_LOG_ON);
    }

    public static boolean xdmGetWbxmlDumpStatus()
    {
        return DEBUG_WBXML_DUMP;
    }
    public static void xdmSetWbxmlDumpLogOnOff()
    {
        FileLog.DEBUG.I("");

        DEBUG_WBXML_DUMP = !DEBUG_WBXML_DUMP;

        XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), "DEBUG_WBXML_DUMP : " + DEBUG_WBXML_DUMP, Toast.LENGTH_LONG);
        FileLog.DEBUG.I("DEBUG_WBXML_DUMP : " + DEBUG_WBXML_DUMP);
    }

    public static boolean xdmGetWbxmlFileStatus()
    {
        return DEBUG_WBXML_FILE;
    }
    public static void xdmSetWbxmlFileLogOnOff()
    {
        FileLog.DEBUG.I("");

        DEBUG_WBXML_FILE = !DEBUG_WBXML_FILE;

        XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), "WBXML_FILE : " + DEBUG_WBXML_FILE, Toast.LENGTH_LONG);
        FileLog.DEBUG.I("WBXML_FILE : " + DEBUG_WBXML_FILE);
    }

    public static void XDM_DUMP(byte[] szBuf, int iSize)
    {
        int    sBlock;
        int     iCnt;
        StringBuilder aDump;
        StringBuilder aAscDump;

        if ( szBuf == null ) {
            FileLog.DEBUG.I("szBuf is null");
            return;
        }

        // iSize is a start offset, not a length: bytes from iSize to the end are dumped, so a
        // buffer of 20 with iSize 2 dumps 18 bytes, and an iSize at or past the length logs
        // nothing.
        iCnt = szBuf.length - iSize;
        aAscDump = new StringBuilder();
        aDump = new StringBuilder();

        for( sBlock=0; sBlock<iCnt; sBlock++ ) {
            // The byte is sign-extended by the shift, but masking with 0x0F keeps only the high
            // nibble, so 0xAB still yields the digits for A and B.
            aDump.append(XDMMem.xdmLibHexToChar((szBuf[sBlock+iSize]>>4) & 0x0F));
            aDump.append(XDMMem.xdmLibHexToChar(szBuf[sBlock+iSize] & 0x0F));
            aDump.append(' ');

            // Java bytes are signed, so values 0x80 and above are negative, fail this range test
            // and print as a dot.
            if(szBuf[sBlock+iSize]>=0x20 && szBuf[sBlock+iSize]<=0x7e) {
                aAscDump.append((char)(szBuf[sBlock+iSize]));
            }else {
                aAscDump.append('.');
            }

            // Rows flush every 16 bytes counted from the offset, plus once for a short final row;
            // the 18-byte example gives rows of 16 and 2.
            if ( ((sBlock%16) == (16-1)) || sBlock == (iCnt-1) ) {
                // ASCII DUMP
                if ( aAscDump.length() > 0 ) {
                    aDump.append("   ");
                    aDump.append(aAscDump);
                }

                aDump.append("\r\n");
                FileLog.DEBUG.I(aDump.toString());
                aDump.setLength(0);
                aAscDump.setLength(0);
            }
        }
    }

    public static void xdmWriteFile(String szFile, byte[] pBuffer)
    {
        DataOutputStream out = null;

        try {
            // FileOutputStream without append truncates an existing file, so each call replaces
            // its contents.
            out = new DataOutputStream(new FileOutputStream(szFile));
            out.write(pBuffer);
        } catch (Exception e) {
            // Failures are only logged, so callers get no signal that the write failed.
            FileLog.DEBUG.E(e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    FileLog.DEBUG.E(e.toString());
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    // Session Log
    //--------------------------------------------------------------------------------------------
    public static void xdmInitSessionLog(Context context)
    {
        Log.shift();

        FileLog.setSession(context);

        Log.FILE.H("//////////////// Device information");
        Log.FILE.H("Release Version : " + Device.readAppVersion(context));
        Log.FILE.H("Model : " + Device.readModelName());
        Log.FILE.H("Customer Code : " + XDMTargetAdapter.xdmGetTargetCustomCode());
        Log.FILE.H("DeviceID :" + UniqueID.readDeviceID(context, false));
        Log.FILE.H("Ver :" + XDMTargetAdapter.xdmGetTargetSwV());
        Log.FILE.H("Build FingerPrint : " + XDMTargetAdapter.xdmGetBuildFingerprint());
        Log.FILE.H("Build Data : " + XDMTargetAdapter.xdmGetBuildDate());
        Log.FILE.H("Build Host : " + XDMTargetAdapter.xdmGetBuildHost());
        // Integer division by 1024 truncates, so 5000 bytes is reported as 4Kb.
        Log.FILE.H("Remain Space : /data: " + XDMTargetAdapter.xdmGetAvailableMemorySize(1) / 1024 + "Kb\n");
    }
}

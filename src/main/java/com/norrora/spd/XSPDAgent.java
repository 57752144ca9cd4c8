/*
 * Applies, removes and resets the policy state by calling XSPDAdapter and XDBSpdAdp.
 * xspdApplySPotaPolicy runs a fixed chain of steps: checksum, unzip, version, verify and copy. It
 * stops at the first step that fails and returns a distinct negative code for that step. Only when
 * the whole chain succeeds does it ask for a policy reload, broadcast success and clear the sync
 * and checked-intent flags. The other two methods are one-shot actions.
 */
package com.norrora.spd;

import android.content.Intent;
import android.os.SystemProperties;

import com.norrora.XDMApplication;
import com.norrora.XDMBroadcastReceiver;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.agent.XDMAgent;
import com.norrora.db.XDBSpdAdp;
import com.norrora.interfaces.XSPDInterface;
import com.sec.android.norrora.log.FileLog;

public class XSPDAgent implements XSPDInterface {
    /**
     * Returns 1 on success, -5 when the checksum does not match, or -1 to -4 for the first of
     * unzip, version, verify or copy that fails. For example, if unzip succeeds and versioning
     * fails, the result is -2 and verify and copy never run.
     */
    public static int xspdApplySPotaPolicy() {
        int nRet = 1;
        XSPDAdapter spdadp = new XSPDAdapter();

        if (spdadp.xspdSEAndroidPolicyMD5ChecksumMatched() == 1) {
            if (spdadp.xspdUnzipSEAndroidPolicy() == false) {
                FileLog.DEBUG.I("Fail to unzip Policy");
                nRet = -1;
            } else if (spdadp.xspdVersionSEAndroidPolicy() == false) {
                FileLog.DEBUG.I("Fail to version Policy");
                nRet = -2;
            } else if (spdadp.xspdVerifySEAndroidPolicy() == false) {
                FileLog.DEBUG.I("Fail to verify Policy");
                nRet = -3;
            } else if (spdadp.xspdCopySEAndroidPolicy() == false) {
                FileLog.DEBUG.I("Fail to copy Policy");
                nRet = -4;
            } else {
                // On platforms that reject this property, the set call throws RuntimeException.
                // The catch lets the broadcast and the flag resets still run.
                try {
                    SystemProperties.set("selinux.reload_policy", "1");
                } catch (RuntimeException e) {
                    FileLog.DEBUG.I("no more using selinux.reload_policy - SystemProperties.set() ");
                }

                Intent intent = new Intent("com.samsung.spdsuccess");
                XDMApplication.xdmGetContext().sendBroadcast(intent);
                
                FileLog.DEBUG.I("Success Apply Policy");

                // These two state resets happen only on the success path; any failure leaves sync
                // mode and the checked-intent flag as they were.
                XDMAgent.xdmAgentSetSyncMode(0);
                XDMBroadcastReceiver.xdmSetCheckedIntent(false);
            }
        } else {
            FileLog.DEBUG.I("Fail to match the checksum");
            nRet = -5;
        }

        return nRet;
    }

    public static void xspdRemoveSPotaPolicy() {
        XSPDAdapter spdadp = new XSPDAdapter();

        // The outcome is only logged; callers get no result back.
        if (spdadp.xspdRemoveSEAndroidPolicy() == false) {
            FileLog.DEBUG.I("Fail to remove Policy");
        } else {
            FileLog.DEBUG.I("Success Remove Policy");
        }
    }

    public static void xspdDeviceReset() {
        FileLog.DEBUG.I("Device Register Reset!!");

        // Clears the create and update flags to 0 and sets the register value to 2.
        XDBSpdAdp.xdbSetSpdDeviceCreate(0);
        XDBSpdAdp.xdbSetSpdDeviceUpdate(0);
        XDBSpdAdp.xdbSetSpdDeviceRegister(2);
    }
}

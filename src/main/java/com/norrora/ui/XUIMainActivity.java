/*
 * A preference screen with two entries, start update and settings, plus an options menu item that
 * opens a text-entry dialog for maintenance commands. Start update passes three checks before
 * calling xuiAdpUserInitiate with initType 1 and the stored profile index: DM initialized, sync
 * mode not positive, and FUMO status 0. Settings opens XUISettingActivity under the first two
 * checks. A command typed in the dialog reaches xuiSelectTestMenu, which compares it
 * case-insensitively against fixed keywords. Those keywords reset the database, log device
 * details, toggle debug logging, send a diagnostic report, broadcast a registration request or
 * apply a policy.
 */
package com.norrora.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMNetworkAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.adapter.XDMTelephonyAdapter;
import com.norrora.agent.XDMAgent;
import com.norrora.agent.XDMDebug;
import com.norrora.agent.XDMTask;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.interfaces.XDMInterface;
import com.sec.android.fota.common.diagmon.DiagMon;
import com.sec.android.norrora.aasa.AASAAgent;
import com.sec.android.norrora.log.DefaultMO;
import com.sec.android.norrora.log.FileLog;

public class XUIMainActivity extends PreferenceActivity implements XDMInterface
{

    /**
     * Each new command dialog replaces the one stored before.
     */
    private AlertDialog.Builder m_Builder = null;
    /**
     * Holds the dialog most recently built from m_Builder.
     */
    private AlertDialog m_ConnectAlertDialog = null;
    private Context m_Context;
    /**
     * Updated when the field's text changes. It is cleared each time the command dialog is
     * built, so pressing OK without typing passes an empty entry.
     */
    private String m_szResponseText = "";
    /**
     * Public and static, so other classes read the instance set by the latest onCreate.
     */
    public static XDMTelephonyAdapter g_UiNetInfo;

    /**
     * These keys must match the preference keys in the xdmuimain XML, or findPreference returns
     * null and the click is never wired.
     */
    private static final String KEY_SOFTWARE_UPDATE = "startdm";
    private static final String KEY_DM_SETTING = "settingdm";

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity is first created. This function is to initialize
     * the values for views showed in screen
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_Context = this;
        g_UiNetInfo = new XDMTelephonyAdapter(m_Context);
        if (g_UiNetInfo.napAddr == null)
        {
            g_UiNetInfo.napAddr = new XDMTelephonyAdapter.XDMConnectSetting();
        }
        if (g_UiNetInfo.authInfo == null)
        {
            g_UiNetInfo.authInfo = new XDMTelephonyAdapter.XDMAuthInfo();
        }
        // This replaces the adapter built above with the object from xdbAdpGetProxyData; the cast
        // throws ClassCastException if that object is of another type.
        g_UiNetInfo = (XDMTelephonyAdapter)XDMNetworkAdapter.xdbAdpGetProxyData();

        addPreferencesFromResource(R.xml.xdmuimain);

        Preference SwPref = findPreference(KEY_SOFTWARE_UPDATE);
        if (SwPref != null) {
            SwPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    xuiCallUiDmStartDm();
                    return true;
                }
            });
        }

        Preference SettingPref = findPreference(KEY_DM_SETTING);
        if (SettingPref != null) {
            SettingPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    xuiCallUiDmSetting();
                    return true;
                }
            });
        }

        // Turns off default key handling, so typed keys do not trigger shortcuts or search from
        // this screen.
        setDefaultKeyMode(DEFAULT_KEYS_DISABLE);
    }

    /**
     * This function is a callback function for Options Menu. To make the menus
     * appear on Mobile screen, we use this function.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected checks to open the command dialog.
        menu.add(0, 0, 0, "Input MasterKey")
                .setIcon(android.R.drawable.ic_menu_manage);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This function is a callback function to register the listener on Options
     * Menu. User action on the Options menu will fire this function
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                xuiInputCommandDialog();
                break;
            default:
                break;
        }
        // The super result is returned whether or not the item was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**************************************************************************************************
     * Function : xuiCallUiDmStartDm
     * return : none / input none
     * Remark : start DM Update Button Click
     **************************************************************************************************/
    protected void xuiCallUiDmStartDm(){
        FileLog.DEBUG.I("");
        String msg;

        if(XDMTask.g_IsDMInitialized == false)
        {
            XDMApplication.xdmShowToast(this, getString(R.string.WSS_STR_UNABLE_NETWORK), Toast.LENGTH_SHORT);
        }
        else
        {
            msg = getString(R.string.WSS_STR_CONNECTING_TO_SERVER).concat("\n");
            msg = msg.concat(getString(R.string.WSS_STR_PLZWAIT));

            // Only positive sync modes are caught here, with a toast; xuiAdpUserInitiate also
            // rejects any nonzero mode, but only logs.
            if(XDMAgent.xdmAgentGetSyncMode() > 0)
            {
                XDMApplication.xdmShowToast(this, msg, Toast.LENGTH_SHORT);
            }
            else
            {
                int nStatus = XDBFumoAdp.xdbGetFUMOStatus();
                // A nonzero FUMO status returns silently, with no toast.
                if( nStatus != 0)
                {
                    FileLog.DEBUG.I("FumoStatus not none!! return");
                    return;
                }
                XDMApplication.xdmShowToast(this, getString(R.string.WSS_STR_PLZWAIT), Toast.LENGTH_SHORT);
                // The type is set here before the call; xuiAdpUserInitiate sets it again only when
                // the network is ready.
                XDBFumoAdp.xdbSetFUMOInitiatedType(1);
                // Uses the profile index already stored, unlike the one-argument overload, which
                // forces index 1.
                XUIAdapter.xuiAdpUserInitiate(1, XDBProfileListAdp.xdbGetProflieIndex());
            }
        }
    }

    /**************************************************************************************************
     * Function : xuiCallUiDmSetting
     * return : none / input none
     * Remark : DM Setting Button Click
     **************************************************************************************************/
    private void xuiCallUiDmSetting()
    {
        String msg = "";
        // Settings opens only when DM is initialized and no sync is running; otherwise a toast
        // explains why.
        if(XDMTask.g_IsDMInitialized == false)
        {
            XDMApplication.xdmShowToast(this, getString(R.string.WSS_STR_UNABLE_NETWORK), Toast.LENGTH_SHORT);
        }
        else if(XDMAgent.xdmAgentGetSyncMode() > 0)
        {
            msg = getString(R.string.WSS_STR_CONNECTING_TO_SERVER).concat("\n");
            msg = msg.concat(getString(R.string.WSS_STR_PLZWAIT));
            XDMApplication.xdmShowToast(this, msg, Toast.LENGTH_SHORT);
        }
        else
        {
            Intent i = new Intent(this, XUISettingActivity.class);
            startActivity(i);
        }
    }

    private void xuiInputCommandDialog() {
        View textEntryView = LayoutInflater.from(this).inflate(
                R.layout.xdmui_uic_alert_dialog, null);
        TextView msg = (TextView) textEntryView
                .findViewById(R.id.wssdmUicInput_message);
        EditText text = (EditText) textEntryView
                .findViewById(R.id.wssdmUicInput_edit);
        msg.setText("Input command key string");
        // Only afterTextChanged is used; it copies the full field text on every edit, so the OK
        // handler sees the last typed value.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                m_szResponseText = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        m_szResponseText = "";
        m_Builder = new AlertDialog.Builder(m_Context);
        m_Builder.setTitle(R.string.WSS_STR_POLICY_UPDATE);
        m_Builder.setView(textEntryView).setPositiveButton(R.string.WSS_STR_OK,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        xuiSelectTestMenu(m_szResponseText);
                    }
                });

        m_ConnectAlertDialog = m_Builder.create();
        // Returning false leaves key handling to the dialog, so back still dismisses it.
        m_ConnectAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        m_ConnectAlertDialog.show();
    }

    protected void xuiSelectTestMenu(String szInputKey) {

        FileLog.DEBUG.I("key event occured on Dialog : " + szInputKey);

        // Null or empty input is ignored, and so is any text that matches no keyword.
        if (!TextUtils.isEmpty(szInputKey)) {
            // compareToIgnoreCase returning 0 means a case-insensitive match, so "RESET" also
            // triggers this branch.
            if ("reset".compareToIgnoreCase(szInputKey) == 0) {
                XDB.xdbFullResetAll();
                // The in-memory profile copy is reloaded after the full reset so it matches the
                // stored data.
                XDB.XDMNvmClass.NVMDMInfo = XDBProfileAdp.xdbGetProfileInfo();
                XDBFumoAdp.xdbSetFUMOStatus(0);
                // FUMO status 0 and UI mode 0 are the values xuiAdpUserInitiate needs before it
                // starts a session and sets a new mode.
                XUIAdapter.xuiAdpSetUiMode(0);
                XDMApplication.xdmShowToast(this, "Reset FFS Complete", Toast.LENGTH_SHORT);
            } else if ("dev".compareToIgnoreCase(szInputKey) == 0) {
                // These details go only to the DEBUG.H log; nothing is shown on screen.
                FileLog.DEBUG.H("GetOEMName :" + XDMTargetAdapter.xdmGetTargetOEM());
                FileLog.DEBUG.H("GetFullDeviceID " + XDMDevinfAdapter.xdmDevAdpGetFullDeviceID());
                FileLog.DEBUG.H("GetManufacturer :" + XDMTargetAdapter.xdmGetTargetManufacturer());
                FileLog.DEBUG.H("GetModel :" + XDMTargetAdapter.xdmGetTargetModel());
                FileLog.DEBUG.H("GetTargetLanguage :" + XDMTargetAdapter.xdmGetTargetLanguage());
                FileLog.DEBUG.H("GetTelephonyMcc :" + XDMTargetAdapter.xdmGetTargetTelephonyMcc());
                FileLog.DEBUG.H("GetTelephonyMnc :" + XDMTargetAdapter.xdmGetTargetTelephonyMnc());
                FileLog.DEBUG.H("GetFirmwareVersion :" + XDMDevinfAdapter.xdmDevAdpGetFirmwareVersion());
                FileLog.DEBUG.H("GetSoftwareVersion :" + XDMTargetAdapter.xdmGetTargetSwV());
                FileLog.DEBUG.H("GetTargetHwV :" + XDMTargetAdapter.xdmGetTargetHwV());
                FileLog.DEBUG.H("GetIMSIFromSIM :" + XDMTargetAdapter.xdmGetTargetIMSIFromSIM());
                FileLog.DEBUG.H("GetTargetSIMState :" + XDMTargetAdapter.xdmGetTargetSIMState());
                FileLog.DEBUG.H("GetAvailableMemorySize :" + XDMTargetAdapter.xdmGetAvailableMemorySize(1));
            } else if ("wbxml".compareToIgnoreCase(szInputKey) == 0) {
                // Each of these three keywords flips one XDMDebug log switch, so entering it again
                // undoes it.
                XDMDebug.xdmSetWbxmlFileLogOnOff();
            } else if ("dump".compareToIgnoreCase(szInputKey) == 0) {
                XDMDebug.xdmSetWbxmlDumpLogOnOff();
            } else if ("privatelog".compareToIgnoreCase(szInputKey) == 0) {
                XDMDebug.xdmSetPrivateLogOnOff();
            } else if ("diagmon".compareToIgnoreCase(szInputKey) == 0) {
                // Each chained getBundle must find its key in the default MO, or the call throws
                // NullPointerException before the report is sent.
                Bundle uploadMO = new DefaultMO(m_Context).getBundle();
                uploadMO.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("ResultCode", "600");
                uploadMO.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("ServiceType", "SPD");
                uploadMO.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("EventID", "test");
                uploadMO.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("UiMode", "1");

                DiagMon.sendReport(uploadMO);
            } else if ("register".compareToIgnoreCase(szInputKey) == 0) {
                FileLog.DEBUG.I("Go SPD Device Registraion!!");

                // Registration is triggered by a broadcast instead of a direct call, so whichever
                // receiver handles that action does the work.
                Intent intent = new Intent("com.norrora.intent.action.DEVICE_REGISTRATION");
                XDMApplication.xdmGetContext().sendBroadcast(intent);
            } else if ("aasa".compareToIgnoreCase(szInputKey) == 0) {
                // The raw return code is both logged and shown in a toast, unparsed.
                int nRet = AASAAgent.ASSAApplyOTAPolicy();
                FileLog.DEBUG.I("ASSAApplyOTAPolicy :  " + nRet);
                XDMApplication.xdmShowToast(this, "ASSAApplyOTAPolicy : " + nRet, Toast.LENGTH_SHORT);
            }
        }
    }
}

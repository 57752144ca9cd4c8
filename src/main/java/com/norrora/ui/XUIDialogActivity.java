/*
 * Shows one modal dialog for the number carried in the launching intent's action, then finishes
 * itself once the user or a timeout settles it. onCreate parses that number into m_DialogId, and
 * onResume passes it to xuiDlgShow. Most ids go straight to showDialog, which builds notices, the
 * network-use warning and the EULA/policy prompts in onCreateDialog. Id 108 instead reads the
 * static g_UicOption, which must be set before launch, and prepares a result in m_UicResult.
 * xuiDlgPopup then shows dialog type+108 and may arm a close timer. Button handlers or the timer
 * fill the result, send XEVENT_UIC_RESPONSE with a copy, free the originals and finish.
 */
package com.norrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.XDMBroadcastReceiver;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBNotiAdp;
import com.norrora.db.XDBNotiInfo;
import com.norrora.db.XDBProfileListAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMMsg;
import com.norrora.eng.core.XDMUic;
import com.norrora.eng.core.XDMUicOption;
import com.norrora.eng.core.XDMUicResult;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XUICInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.noti.XNOTIAdapter;
import com.sec.android.norrora.log.FileLog;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class XUIDialogActivity extends Activity implements XDMInterface, XEventInterface, XUIInterface, XUICInterface {
    /**
     * Number formatted into the network warning text of dialog 107 with the default locale.
     */
    private final int POLICY_FILE_SIZE = 500;

    /**
     * UIC request being served. It must be set before the activity is started with id 108, because
     * onCreateDialog and every UIC handler read it. The input and choice result paths free it and
     * set it to null.
     */
    public static Object g_UicOption = null;
    /**
     * Result for the current UIC request, created in xuiDlgUICRequest for types 1 to 5 only. The
     * choice dialogs write selections straight into it. Each result method sends a copy, frees
     * this object and sets the field to null.
     */
    private static Object m_UicResult = null;
    /**
     * Lock held while checking and arming m_UicTimer, so two popups cannot both see it as null and
     * start two timers.
     */
    private static final Object DialogObject = new Object();
    /**
     * Most recently created instance, kept so the static xuiDlgRemove can finish it from outside.
     */
    private static Activity m_DialogActivity;
    /**
     * Dialog number parsed from the intent action. onResume redisplays it while it is positive,
     * and xuiDlgRemove resets it to 0 so a later resume shows nothing.
     */
    private static int m_DialogId = 0;

    /**
     * Live text of the UIC input field, kept current by the TextWatcher in dialog 111 and appended
     * to the result on OK.
     */
    private String m_szResponseText;
    private String m_szUicConformText;
    /**
     * Menu entries for the single and multi choice dialogs, copied from the option with null or
     * empty entries turned into "".
     */
    private String[] m_szUicMenuList;
    /**
     * Default checked state for each multi-choice entry, indexed from 0; null means nothing starts
     * checked.
     */
    private boolean[] m_bDRMultiSelected;
    /**
     * Default single-choice entry as a 0-based index, or -1 for no default; RadioGroup.check(-1)
     * clears the selection.
     */
    private int m_nDRSingleSelected;
    /**
     * Default response copied in xuiDlgPopup just before showDialog, because dialog 111 reads it
     * to prefill the input field.
     */
    private String m_szDefaultResponseText;
    /**
     * Progress dialog built for id 114; type-6 progress updates call setProgress on it, so it must
     * exist before they arrive.
     */
    private ProgressDialog m_UicPrgDialog;
    /**
     * The single auto-close timer for UIC dialogs, or null when none is armed; a new one is armed
     * only while this is null.
     */
    private Timer m_UicTimer = null;
    /**
     * Full-width, wrap-height parameters created in onCreate for the radio buttons and check boxes
     * added at run time.
     */
    private ViewGroup.LayoutParams mLayourFillWrap = null;

    /**
     * Link text inserted into the failure messages; the same string is also compiled as the
     * Linkify pattern, so both must stay identical.
     */
    private static final String SECURE_ANDROID_URL_TEXT = "www.vendor.example/seforandroid";
    private static final String SECURE_ANDROID_URL_VZW = "www.vendor.example/us/secureandroid";
    /**
     * Scheme prefix given to Linkify, so the matched bare host text opens as an http URL.
     */
    private static final String SECURE_ANDROID_URL = "http://";

    /***********************************************************************/
    /******************* Start functions for UIC Interface *****************/
    /***********************************************************************/
    protected void xuiDlgUICRequest(Object uicOption, boolean bDisplay) {
        // Prepares and optionally shows one UIC request. For types 1 to 5 it creates a fresh
        // result stamped with the request's appId and UICType and stores it in m_UicResult,
        // replacing any earlier one. When bDisplay is true, each type's default state is set up
        // before xuiDlgPopup opens the dialog. Types 3 and 6 read g_UicOption rather than the
        // argument, so callers pass g_UicOption itself, as xuiDlgShow does.
        XDMUicResult   pUicResult = null;
        XDMUicOption   pUicOption;

        if (uicOption != null) {
            pUicOption = (XDMUicOption)uicOption;
            FileLog.DEBUG.I("");

            // Type 6 (progress) gets no result object, so its updates never send
            // XEVENT_UIC_RESPONSE.
            if (pUicOption.UICType >= 1 && pUicOption.UICType <= 5) {
                // Creat the response data structure
                pUicResult = XDMUic.xdmUicCreateResult();

                pUicResult.appId   = pUicOption.appId;
                pUicResult.UICType = pUicOption.UICType;
                m_UicResult        = pUicResult;
            }

            // With bDisplay false only the result object is created; no dialog, timer or default
            // state is touched.
            if (bDisplay) {
                switch (pUicOption.UICType) {
                    case 1:
                        xuiDlgPopup(1);
                        break;

                    case 2:
                        // Display the UIC message and wait for the user reponse
                        xuiDlgPopup(2);
                        break;

                    case 3:
                        // Display the UIC message and wait for the user reponse
                        if (((XDMUicOption)g_UicOption).maxLen > 0) {
                            // Example: maxLen 20 and default text "abc" give "Max Len :20\nabc";
                            // with maxLen 0 the field keeps its earlier value.
                            m_szUicConformText = "Max Len :" + ((XDMUicOption)g_UicOption).maxLen + "\n" + ((XDMUicOption)g_UicOption).defaultResponse.text;
                        }
                        xuiDlgPopup(3);
                        break;

                    case 4:
                        // The array is sized from uicMenuNumbers, so uicMenuList must hold at
                        // least that many entries.
                        m_szUicMenuList = new String[pUicOption.uicMenuNumbers];

                        //Copy UIC Menu List for chocie Dialog Message
                        for (int i=0; i<pUicOption.uicMenuNumbers; i++) {
                            m_szUicMenuList[i] = pUicOption.uicMenuList[i];
                            // TextUtils.isEmpty is true for null, so null entries become "" and
                            // the button text is never null.
                            if (TextUtils.isEmpty(m_szUicMenuList[i])) {
                                m_szUicMenuList[i] = "";
                            }
                        }

                        // A default of length 0 or exactly "0" means no preselection. Otherwise
                        // the text is a 1-based entry number, so "3" becomes index 2. Text that is
                        // not a number makes Integer.valueOf throw NumberFormatException.
                        if ((pUicOption.defaultResponse.len == 0 ||("0".compareTo(pUicOption.defaultResponse.text) == 0))) {
                            m_nDRSingleSelected = -1;
                        } else {
                            m_nDRSingleSelected = Integer.valueOf(pUicOption.defaultResponse.text) - 1;
                        }

                        xuiDlgPopup(4);
                        break;

                    case 5:
                        m_szUicMenuList = new String[pUicOption.uicMenuNumbers];
                        m_bDRMultiSelected = new boolean[pUicOption.uicMenuNumbers];

                        //Copy UIC Menu List for chocie Dialog Message
                        for (int i=0; i<pUicOption.uicMenuNumbers; i++) {
                            m_szUicMenuList[i] = pUicOption.uicMenuList[i];
                            if (TextUtils.isEmpty(m_szUicMenuList[i])) {
                                m_szUicMenuList[i] = "";
                            }
                        }
                        // If no result exists, the break skips the popup entirely, so no type-5
                        // dialog appears.
                        if (pUicResult == null) {
                            FileLog.DEBUG.E("pUicResult is null");
                            break;
                        }
                        // Walks the result's MultiSelected slots and marks each 0-based index
                        // whose 1-based number appears in the default text.
                        for (int i = 0; i < pUicResult.MultiSelected.length; i++) {
                            final String DefaultSet = String.valueOf(i + 1);
                            // An empty or "0" default response drops the default-selection array,
                            // so the multi-choice dialog starts with nothing checked. Otherwise it
                            // lists 1-based entry numbers joined by '-', such as "2-10".
                            if ((pUicOption.defaultResponse.len == 0) || ("0".compareTo(pUicOption.defaultResponse.text) == 0)) {
                                m_bDRMultiSelected = null;
                            } else {
                                // Wrapping both sides in dashes makes the match exact. For "2-10"
                                // the text becomes "-2-10-", so i=1 ("-2-") and i=9 ("-10-")
                                // match. i=0 ("-1-") does not, even though "10" contains a 1.
                                if (("-" + pUicOption.defaultResponse.text + "-").contains("-" + DefaultSet + "-")) {
                                    if (m_bDRMultiSelected != null)
                                        m_bDRMultiSelected[i] = true;
                                }
                            }
                        }
                        xuiDlgPopup(5);
                        break;

                    case 6:
                        // progrType 0 opens the progress dialog and 2 frees the request. Any other
                        // value sets the bar to a percentage, for example current 30 of max 120
                        // gives 30*100/120 = 25. The 100L makes the multiplication long, and a
                        // zero progrMaxSize would throw ArithmeticException.
                        if (pUicOption.progrType == 0) {
                            xuiDlgPopup(6);
                        } else {
                            if (pUicOption.progrType == 2) {
                                xuiDlgUicProgressResult(g_UicOption);
                            } else {
                                m_UicPrgDialog.setProgress((int)(((XDMUicOption)g_UicOption).progrCurSize*100L/((XDMUicOption)g_UicOption).progrMaxSize));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            FileLog.DEBUG.I("uicOption is null");
        }
    }

    /**
     * Arms the optional auto-close timer for a UIC dialog, then shows dialog type+108. Types 1 to
     * 6 map to ids 109 to 114, which is why onCreateDialog and XUICloseTimerTask use those
     * numbers.
     */
    private void xuiDlgPopup(int type) {

        int displayTime = 0;
        XDMUicOption   pUicOption = (XDMUicOption)g_UicOption;
        FileLog.DEBUG.I("xuiUICPopup type" + type);

        // Seconds are turned into milliseconds. When both limits are positive, maxDT wins: minDT 5
        // and maxDT 30 give 30000 ms. With neither set, displayTime stays 0 and no timer is armed.
        if (pUicOption.minDT > 0) {
            displayTime = pUicOption.minDT * 1000;
        }

        if (pUicOption.maxDT > 0) {
            displayTime = pUicOption.maxDT * 1000;
        }

        // Timer(true) runs on a daemon thread. The task is given the dialog id, not the type, so
        // it can remove that dialog and pick the matching timeout result.
        synchronized (DialogObject) {

            if (m_UicTimer == null) {

                if (displayTime > 0) {
                    FileLog.DEBUG.I("--> display time is :" + displayTime);
                    final XUICloseTimerTask mytime = new XUICloseTimerTask(type+108);
                    m_UicTimer = new Timer(true);
                    m_UicTimer.schedule(mytime, (long)(displayTime));
                }
            } else {
                FileLog.DEBUG.I("mUicTimer is running or already started!!");
            }
        }
        m_szDefaultResponseText = pUicOption.defaultResponse.text;
        showDialog(type+108);
    }

    /**
     * Cancels and clears the timer so the next popup can arm one; calling it with no timer armed
     * does nothing. Every UIC handler calls it first, so a late timer cannot report a second
     * result.
     */
    private void xuiDlgCPopupKillTimer() {

        if (m_UicTimer != null) {
            m_UicTimer.cancel();
        }
        m_UicTimer = null;
    }

    /**
     * Reports a display-type request as seen, with result code 1. The copy is sent because the
     * original is freed right after sending. Nothing happens when no result exists, so a second
     * call after OK or the timer sends nothing.
     */
    private void xuiDlgUicDisplayResult() {

        XDMUicResult   pUicResult = null;
        final XDMUicResult   uicResult = (XDMUicResult)m_UicResult;

        if (uicResult != null) {
            uicResult.result  = 1;

            pUicResult = XDMUic.xdmUicCopyResult(XDMUic.xdmUicCreateResult(), uicResult);
            XDMMsg.xdmSendMessage(XEVENT_UIC_RESPONSE, pUicResult, null);
            XDMUic.xdmUicFreeResult(uicResult);
            m_UicResult = null;
        }
    }

    /**
     * Reports a confirm dialog's outcome: 1 from OK, 2 from No or cancel, 16 from the timer. It
     * frees both the result and the request, but leaves g_UicOption pointing at the freed request.
     * It does nothing once m_UicResult is null, so only the first of OK, cancel or timeout is
     * sent.
     */
    protected void xuiDlgUicConfirmResult(Object pThis, int StateCode) {
        XDMUicResult   pUicResult = null;
        final XDMUicOption   pUicOption = (XDMUicOption)pThis;
        final XDMUicResult   uicResult = (XDMUicResult)m_UicResult;

        if (uicResult != null){
            uicResult.result = StateCode;
            pUicResult = XDMUic.xdmUicCopyResult(XDMUic.xdmUicCreateResult(), uicResult);
            XDMUic.xdmUicFreeResult(uicResult);
            XDMUic.xdmUicFreeUicOption(pUicOption);
            m_UicResult = null;

            XDMMsg.xdmSendMessage(XEVENT_UIC_RESPONSE, pUicResult, null);
        }
    }

    /**
     * Reports an input dialog's outcome. StateCode 0 (OK) keeps code 0 and appends the typed text
     * when non-empty; 2 is cancel and any other value becomes 16, the timeout code. It reads
     * m_UicResult without a null check, so it must run only while a result exists. Afterwards it
     * frees both objects and clears both static fields.
     */
    protected void xuiDlgUicInputResult(Object pThis, int StateCode) {
        XDMUicResult   pUicResult = null;
        final XDMUicOption  pUicOption = (XDMUicOption)pThis;
        final XDMUicResult  uicResult = (XDMUicResult)m_UicResult;
        FileLog.DEBUG.I("StateCode :"+ StateCode);
        switch (StateCode) {
            case 0:
                uicResult.result = 0;
                if (!TextUtils.isEmpty(m_szResponseText)){
                    uicResult.text = XDMList.xdmListAppendStrText(uicResult.text, m_szResponseText);
                }
                break;
            case 2:
                uicResult.result = 2;
                break;
            case 16:
                uicResult.result = 16;
                break;
            default:
                uicResult.result = 16;
                break;
        }
        pUicResult = XDMUic.xdmUicCopyResult(XDMUic.xdmUicCreateResult(), uicResult);
        XDMMsg.xdmSendMessage(XEVENT_UIC_RESPONSE, pUicResult, null);
        XDMUic.xdmUicFreeResult(uicResult);
        m_UicResult = null;

        XDMUic.xdmUicFreeUicOption(pUicOption);
        g_UicOption = null;
    }

    /**
     * Reports a choice dialog's outcome. OK turns into the request's own type, 4 or 5, while 2 is
     * cancel and anything else becomes 16. The chosen entries are already in SingleSelected or
     * MultiSelected, written by the dialog listeners, so only the code and MenuNumbers are filled
     * in here.
     */
    public void xuiDlgUicChoiceResult(Object pThis, int StateCode) {
        XDMUicResult   pUicResult = null;
        final XDMUicOption   pUicOption = (XDMUicOption)pThis;
        final XDMUicResult   uicResult = (XDMUicResult)m_UicResult;

        switch (StateCode) {
            case 0:
                if (pUicOption.UICType == 4) {
                    uicResult.result = 4;
                } else if (pUicOption.UICType == 5) {
                    uicResult.result = 5;
                }
                break;
            case 2:
                uicResult.result = 2;
                break;
            case 16:
                uicResult.result = 16;
                break;
            default:
                uicResult.result = 16;
                break;
        }
        uicResult.MenuNumbers = pUicOption.uicMenuNumbers;

        pUicResult = XDMUic.xdmUicCopyResult(XDMUic.xdmUicCreateResult(), uicResult);

        XDMMsg.xdmSendMessage(XEVENT_UIC_RESPONSE, pUicResult, null);
        XDMUic.xdmUicFreeResult(uicResult);
        XDMUic.xdmUicFreeUicOption(pUicOption);
        g_UicOption = null;
        m_UicResult = null;
    }

    /**
     * Frees the request for a finished progress sequence. m_UicResult is left alone because type 6
     * never creates one.
     */
    private void xuiDlgUicProgressResult(Object pThis) {
        final XDMUicOption   pUicOption = (XDMUicOption)pThis;
        XDMUic.xdmUicFreeUicOption(pUicOption);
    }

    /***********************************************************************/
    /******************* End functions for UIC Interface *******************/
    /***********************************************************************/

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by showDialog the first time an id is shown after removeDialog. Handlers call
        // removeDialog so the next show rebuilds the dialog from the current request and strings.
        // Unlisted ids fall through to the base class. Every key listener returns true only for
        // KEYCODE_MENU, swallowing that key while letting back and others through. The light theme
        // is applied before any builder reads the theme.
        if ((XDMTargetAdapter.xdmTablet() && XDMTargetAdapter.xdmWhite()) || (XDMTargetAdapter.xdmGetTargetBuildScafeCream() .contains("white")) || (XDMTargetAdapter.xdmGetTargetOSVersion().startsWith("5.") && XDMTargetAdapter.xdmGetTargetBuildScafeCream().contains("greentea"))) {
            setTheme(R.style.norrora_Theme_Light);
        }
        Dialog dialog = null;
        switch (id) {
            case 103:
                // Later checks override earlier ones. The start is the OPEN text; outside NA
                // products the plain body is used; a VZW code swaps in the VZW link; China
                // products take the China body with the default link.
                String body = String.format(getString(R.string.WSS_STR_NETWORK_FAIL_BODY_OPEN), SECURE_ANDROID_URL_TEXT);

                if (!XDMTargetAdapter.xdmCheckNAProduct()) {
                    body = String.format(getString(R.string.WSS_STR_NETWORK_FAIL_BODY), SECURE_ANDROID_URL_TEXT);
                }

                if ("VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode())) {
                    body = String.format(getString(R.string.WSS_STR_NETWORK_FAIL_BODY), SECURE_ANDROID_URL_VZW);
                }

                if (XDMTargetAdapter.xdmCheckCHNProduct()) {
                    body = String.format(getString(R.string.WSS_STR_NETWORK_FAIL_BODY_CHINA), SECURE_ANDROID_URL_TEXT);
                }

                // The pattern must match the link text actually formatted into the body, so it
                // switches to the VZW URL under the same condition that chose the VZW body.
                SpannableString s = new SpannableString(body);
                Pattern p = Pattern.compile(SECURE_ANDROID_URL_TEXT);
                if ("VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode())){
                    p = Pattern.compile(SECURE_ANDROID_URL_VZW);
                }
                Linkify.addLinks(s, p, SECURE_ANDROID_URL);

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_UPDATE_FAIL_TITLE)
                        .setMessage(s)
                        .setPositiveButton(R.string.WSS_STR_OK, new DialogInterface.OnClickListener() {
                            // OK and cancel both remove the dialog and finish; this notice reports
                            // nothing to the engine.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                removeDialog(103);
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(103);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                // Returning true only for MENU keeps that key from reaching the
                                // dialog; back still cancels and runs the cancel listener.
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 105:
                // Same body and link selection as dialog 103, but with no China variant.
                String body1 = String.format(getString(R.string.WSS_STR_UPDATE_FAIL_BODY_OPEN), SECURE_ANDROID_URL_TEXT);

                if (!XDMTargetAdapter.xdmCheckNAProduct()) {
                    body1 = String.format(getString(R.string.WSS_STR_UPDATE_FAIL_BODY), SECURE_ANDROID_URL_TEXT);
                }

                if ("VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode())) {
                    body1 = String.format(getString(R.string.WSS_STR_UPDATE_FAIL_BODY), SECURE_ANDROID_URL_VZW);
                }

                SpannableString s1 = new SpannableString(body1);
                Pattern p1 = Pattern.compile(SECURE_ANDROID_URL_TEXT);
                if ("VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode())){
                    p1 = Pattern.compile(SECURE_ANDROID_URL_VZW);
                }
                Linkify.addLinks(s1, p1, SECURE_ANDROID_URL);

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_UPDATE_FAIL_TITLE)
                        .setMessage(s1)
                        .setPositiveButton(R.string.WSS_STR_OK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                removeDialog(105);
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(105);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 104:
                // Same selection rules as dialog 105, using the space-failure strings.
                String body2 = String.format(getString(R.string.WSS_STR_UPDATE_FAIL_SPACE_BODY_OPEN), SECURE_ANDROID_URL_TEXT);

                if (!XDMTargetAdapter.xdmCheckNAProduct()) {
                    body2 = String.format(getString(R.string.WSS_STR_UPDATE_FAIL_SPACE_BODY), SECURE_ANDROID_URL_TEXT);
                }

                if ("VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode())) {
                    body2 = String.format(getString(R.string.WSS_STR_UPDATE_FAIL_SPACE_BODY), SECURE_ANDROID_URL_VZW);
                }

                SpannableString s2 = new SpannableString(body2);
                Pattern p2 = Pattern.compile(SECURE_ANDROID_URL_TEXT);
                if ("VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode())){
                    p2 = Pattern.compile(SECURE_ANDROID_URL_VZW);
                }
                Linkify.addLinks(s2, p2, SECURE_ANDROID_URL);

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_UPDATE_FAIL_TITLE)
                        .setMessage(s2)
                        .setPositiveButton(R.string.WSS_STR_OK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                removeDialog(104);
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(104);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 107:
                // The China variant replaces the default text; POLICY_FILE_SIZE fills the format
                // placeholder in both.
                String str = String.format(Locale.getDefault(), getString(R.string.WSS_STR_START_NETWORK_WARNING), POLICY_FILE_SIZE);
                if (XDMTargetAdapter.xdmCheckCHNProduct()) {
                    str = String.format(Locale.getDefault(), getString(R.string.WSS_STR_START_NETWORK_WARNING_CHINA), POLICY_FILE_SIZE);
                }
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_CONNECT_TO_MOBILE_NETWORK)
                        .setMessage(str)
                        .setPositiveButton(R.string.WSS_STR_OK, new DialogInterface.OnClickListener() {
                            // When the FUMO initiated type is 3, the notification info is sent
                            // with uiMode 5 instead of starting a session. Otherwise a session is
                            // started; on success a type-1 initiation sets UI mode 1, the noti job
                            // id is cleared, a toast is shown and the push queue is emptied.
                            // Either way the warning indicator is turned off before closing.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (XDBFumoAdp.xdbGetFUMOInitiatedType() == 3) {
                                    XDBNotiInfo notiInfo = XDBNotiAdp.xdbNotiGetInfo();
                                    notiInfo.uiMode = 5;
                                    XDMMsg.xdmSendMessage(XEVENT_NOTI_EXECUTE, notiInfo, null);
                                } else {
                                    if (XUIAdapter.xuiAdpStartSession()) {
                                        if (XDBFumoAdp.xdbGetFUMOInitiatedType() == 1) {
                                            XUIAdapter.xuiAdpSetUiMode(1);
                                        }
                                        XDBProfileListAdp.xdbSetNotiJobId(0);
                                        XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), XDMApplication.xdmGetContext().getString(R.string.WSS_STR_CONNECTING_TO_SERVER), Toast.LENGTH_SHORT);
                                        XNOTIAdapter.xnotiPushAdpDeleteAllNotiQueue();
                                    } else {
                                        FileLog.DEBUG.E("Unable to connect network");
                                    }
                                }
                                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
                                removeDialog(107);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.WSS_STR_CANCEL, new DialogInterface.OnClickListener() {
                            // Declining resets the UI mode. A type-1 initiation is cleared back to
                            // 0; any other initiation sets the wait-wifi flag.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                XUIAdapter.xuiAdpSetUiMode(0);
                                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
                                if (XDBFumoAdp.xdbGetFUMOInitiatedType() == 1) {
                                    XUIAdapter.xuiAdpSetUiMode(0);
                                    XDBFumoAdp.xdbSetFUMOInitiatedType(0);
                                } else {
                                    XDB.xdbSetWaitWifiFlag(true);
                                }
                                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
                                removeDialog(107);
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Back or outside-cancel takes the same steps as the Cancel button, so
                            // the choice is never left pending.
                            public void onCancel(DialogInterface dialog) {
                                XUIAdapter.xuiAdpSetUiMode(0);
                                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
                                if (XDBFumoAdp.xdbGetFUMOInitiatedType() == 1) {
                                    XUIAdapter.xuiAdpSetUiMode(0);
                                    XDBFumoAdp.xdbSetFUMOInitiatedType(0);
                                } else {
                                    XDB.xdbSetWaitWifiFlag(true);
                                }
                                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_NETWORK_WARNING_OFF);
                                removeDialog(107);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 109:
                // Display-only UIC (type 1): OK and cancel both kill the timer and report code 1
                // through xuiDlgUicDisplayResult.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_UIC_TITLE)
                        .setMessage(((XDMUicOption)XUIDialogActivity.g_UicOption).text.text)
                        .setPositiveButton(R.string.WSS_STR_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        xuiDlgCPopupKillTimer();
                                        removeDialog(109);
                                        xuiDlgUicDisplayResult();
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                xuiDlgCPopupKillTimer();
                                xuiDlgUicDisplayResult();
                                finish();

                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 110:
                // Confirm UIC (type 2): OK sends 1, No and cancel send 2. Each handler kills the
                // timer first so the timeout task cannot also answer.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_UIC_TITLE)
                        .setMessage(((XDMUicOption)XUIDialogActivity.g_UicOption).text.text)
                        .setPositiveButton(R.string.WSS_STR_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        xuiDlgCPopupKillTimer();
                                        removeDialog(110);
                                        xuiDlgUicConfirmResult(XUIDialogActivity.g_UicOption, 1);
                                        finish();
                                    }
                                })
                        .setNegativeButton(R.string.WSS_STR_NO,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        xuiDlgCPopupKillTimer();
                                        removeDialog(110);
                                        xuiDlgUicConfirmResult(XUIDialogActivity.g_UicOption, 2);
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                xuiDlgCPopupKillTimer();
                                removeDialog(110);
                                xuiDlgUicConfirmResult(XUIDialogActivity.g_UicOption, 2);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 111:
                // Text-input UIC (type 3), built from a custom layout with a message view and an
                // edit field.
                LayoutInflater factory = LayoutInflater.from(this);
                final View textEntryView = factory.inflate(R.layout.xdmui_uic_alert_dialog, null);
                TextView msg = (TextView) textEntryView.findViewById(R.id.wssdmUicInput_message);
                final EditText text = (EditText) textEntryView.findViewById(R.id.wssdmUicInput_edit);

                msg.setText(((XDMUicOption)XUIDialogActivity.g_UicOption).text.text);
                // Seeding m_szResponseText with the default means OK without editing still returns
                // the default. The cursor is placed after the prefilled text.
                if (!TextUtils.isEmpty(m_szDefaultResponseText)){
                    m_szResponseText = m_szDefaultResponseText;
                    text.setText(m_szDefaultResponseText);
                    text.setSelection(m_szDefaultResponseText.length());
                }

                // Only afterTextChanged matters: it copies the whole field on every edit, so the
                // OK handler reads the latest text.
                text.addTextChangedListener(new TextWatcher(){
                    public void afterTextChanged(Editable s){
                        m_szResponseText = s.toString();
                    }
                    public void beforeTextChanged (CharSequence s,int start,int count,int after){
                    }
                    public void onTextChanged (CharSequence s,int start,int before,int count){
                    }
                });

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_UIC_TITLE)
                        .setView(textEntryView)
                        .setPositiveButton(R.string.WSS_STR_OK,
                                new DialogInterface.OnClickListener() {
                                    // OK reports code 0 with the text; cancel reports 2; the timer
                                    // reports 16.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        xuiDlgCPopupKillTimer();
                                        removeDialog(111);
                                        xuiDlgUicInputResult(XUIDialogActivity.g_UicOption, 0);
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                xuiDlgCPopupKillTimer();
                                removeDialog(111);
                                xuiDlgUicInputResult(XUIDialogActivity.g_UicOption, 2);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 112:
                //Set the Single Layout

                LayoutInflater uicSingle = LayoutInflater.from(this);
                // Single-choice UIC (type 4): one RadioButton per menu entry inside the layout's
                // RadioGroup.
                final View SingleEntryView = uicSingle.inflate(R.layout.xdmui_uic_choice, null, false);
                TextView uicSingleMsg = (TextView)SingleEntryView.findViewById(R.id.wssdmUicChoice_message);
                RadioGroup SinglerGroup = (RadioGroup) SingleEntryView.findViewById(R.id.wssdmUicChice_list);

                // The default is written into the result as a 1-based number, so OK without
                // touching the list still returns it. A default of "3" gives index 2 and
                // SingleSelected 3.
                if (m_nDRSingleSelected != -1) {
                    ((XDMUicResult)XUIDialogActivity.m_UicResult).SingleSelected = m_nDRSingleSelected + 1;
                }

                uicSingleMsg.setText(((XDMUicOption)XUIDialogActivity.g_UicOption).text.text);
                // Each button's id is its 0-based index, which the change listener turns into a
                // 1-based number. Buttons are added only when mLayourFillWrap exists, and onCreate
                // always sets it.
                for(int i=0; i<m_szUicMenuList.length; i++) {
                    RadioButton chkBox = new RadioButton(this);
                    chkBox.setId(i);
                    chkBox.setText(m_szUicMenuList[i]);

                    if (mLayourFillWrap != null){
                        SinglerGroup.addView(chkBox, mLayourFillWrap);
                    }
                }
                SinglerGroup.check(m_nDRSingleSelected);
                // Writes straight into the shared result, so the last checked entry is what
                // xuiDlgUicChoiceResult sends.
                SinglerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                	public void onCheckedChanged(RadioGroup group, int checkedId) {
                        XDMUicResult   uicResult = (XDMUicResult)m_UicResult;
                		uicResult.SingleSelected = checkedId + 1;
                	}
                });

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_UIC_TITLE)
                        .setView(SingleEntryView)
                        .setPositiveButton(R.string.WSS_STR_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        xuiDlgCPopupKillTimer();
                                        removeDialog(112);
                                        xuiDlgUicChoiceResult(XUIDialogActivity.g_UicOption, 0);
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                xuiDlgCPopupKillTimer();
                                removeDialog(112);
                                xuiDlgUicChoiceResult(XUIDialogActivity.g_UicOption, 2);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 113:
                LayoutInflater uicMulti = LayoutInflater.from(this);
                // Multi-choice UIC (type 5) reuses the choice layout, but adds CheckBoxes. A
                // RadioGroup makes only RadioButton children exclusive, so these toggle
                // independently.
                final View MultiEntryView = uicMulti.inflate(R.layout.xdmui_uic_choice, null);
                TextView uicMultiMsg = (TextView)MultiEntryView.findViewById(R.id.wssdmUicChoice_message);
                RadioGroup multiGroup = (RadioGroup) MultiEntryView.findViewById(R.id.wssdmUicChice_list);

                // Defaults are copied into MultiSelected as 1, so an untouched dialog still
                // returns the preselected entries.
                if (m_bDRMultiSelected != null) {
                    for (int i = 0; i < m_bDRMultiSelected.length; i++) {
                        if (m_bDRMultiSelected[i] == true) {
                            ((XDMUicResult)XUIDialogActivity.m_UicResult).MultiSelected[i] = 1;
                        }
                    }
                }
                uicMultiMsg.setText(((XDMUicOption)XUIDialogActivity.g_UicOption).text.text);
                for(int i=0; i<m_szUicMenuList.length; i++) {
                    CheckBox chkBox = new CheckBox(this);
                    chkBox.setId(i);
                    chkBox.setText(m_szUicMenuList[i]);
                    chkBox.setChecked(m_bDRMultiSelected != null && m_bDRMultiSelected[i]);

                    // Each click stores 1 or 0 at the box's id, which equals its 0-based index,
                    // keeping MultiSelected in step with what is shown.
                    chkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox chkBox = (CheckBox) v;
                            if (chkBox.isChecked()) {
                                ((XDMUicResult)XUIDialogActivity.m_UicResult).MultiSelected[chkBox.getId()] = 1;
                            } else {
                                ((XDMUicResult)XUIDialogActivity.m_UicResult).MultiSelected[chkBox.getId()] = 0;
                            }
                        }
                    });
                    multiGroup.addView(chkBox, mLayourFillWrap);
                }

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_UIC_TITLE)
                        .setView(MultiEntryView)
                        .setPositiveButton(R.string.WSS_STR_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        xuiDlgCPopupKillTimer();
                                        removeDialog(113);
                                        xuiDlgUicChoiceResult(XUIDialogActivity.g_UicOption, 0);
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                xuiDlgCPopupKillTimer();
                                removeDialog(113);
                                xuiDlgUicChoiceResult(XUIDialogActivity.g_UicOption, 2);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 114:
                // Progress UIC (type 6). The bar runs 0 to 100, matching the percentage computed
                // in xuiDlgUICRequest. It can be cancelled, but has no cancel listener, so
                // cancelling only dismisses it.
                m_UicPrgDialog = new ProgressDialog(this);
                m_UicPrgDialog.setTitle(R.string.WSS_STR_UIC_TITLE);
                m_UicPrgDialog.setMessage("Please wait while Downloading...");
                m_UicPrgDialog.setMax(100);
                m_UicPrgDialog.setProgress(0);
                m_UicPrgDialog.setIndeterminate(true);
                m_UicPrgDialog.setCancelable(true);
                m_UicPrgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                        return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                    }
                });
                dialog = m_UicPrgDialog;
                break;

            case 133:
                // Message choice for the accept notice: non-VZW H models use variant 2 and J
                // models variant 3, with J winning if both hold. A Zero model overrides
                // everything, including VZW.
                int textId = R.string.WSS_STR_EULA_ACCEPT;
                if (!"VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode())){
                    if (XDMTargetAdapter.isHmodel()) {
                        textId = R.string.WSS_STR_EULA_ACCEPT_OPEN_2;
                    }
                    if (XDMTargetAdapter.isJmodel()) {
                        textId = R.string.WSS_STR_EULA_ACCEPT_OPEN_3;
                    }
                }
                if (XDMTargetAdapter.isZeromodel()) {
                    textId = R.string.WSS_STR_EULA_ACCEPT_OPEN_4;
                }

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_POLICY_UPDATE)
                        .setMessage(textId)
                        .setPositiveButton(R.string.WSS_STR_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        removeDialog(133);
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(133);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 134:
                // Same variant rules as dialog 133, applied to the decline strings.
                int text1 = R.string.WSS_STR_EULA_DECLINE;
                if (!"VZW".equals(XDMTargetAdapter.xdmGetTargetCustomCode())){
                    if (XDMTargetAdapter.isHmodel()) {
                        text1 = R.string.WSS_STR_EULA_DECLINE_OPEN_2;
                    }
                    if (XDMTargetAdapter.isJmodel()) {
                        text1 = R.string.WSS_STR_EULA_DECLINE_OPEN_3;
                    }
                }

                if (XDMTargetAdapter.isZeromodel()) {
                    text1 = R.string.WSS_STR_EULA_DECLINE_OPEN_4;
                }

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_POLICY_UPDATE)
                        .setMessage(text1)
                        .setPositiveButton(R.string.WSS_STR_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        removeDialog(134);
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                removeDialog(134);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 135:
                // NA products pick a tablet or phone text over the OPEN default, and an ATT code
                // overrides both.
                int text2 = R.string.WSS_STR_EULA_CONFIRM_OPEN;
                if (XDMTargetAdapter.xdmCheckNAProduct()) {
                    if (XDMTargetAdapter.xdmTablet()) {
                        text2 = R.string.WSS_STR_EULA_CONFIRM_TAB;
                    } else {
                        text2 = R.string.WSS_STR_EULA_CONFIRM;
                    }
                }

                if ("ATT".equals(XDMTargetAdapter.xdmGetTargetCustomCode())){
                    text2 = R.string.WSS_STR_EULA_CONFIRM_OPEN_ATT;
                }

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_AUTOMATIC_UPDATES)
                        .setMessage(text2)
                        .setPositiveButton(R.string.WSS_STR_OK,
                                new DialogInterface.OnClickListener() {
                                    // OK hands message 131 to the DM handler; Cancel and back both
                                    // turn off the auto-update flag and set SPD device
                                    // registration to 0.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        removeDialog(135);
                                        XDMApplication.xdmSendMessageDmHandler(131);
                                        finish();
                                    }
                                })
                        .setNegativeButton(R.string.WSS_STR_CANCEL,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        XDB.xdbSetAutoUpdateFlag(false);
                                        XDBSpdAdp.xdbSetSpdDeviceRegister(0);
                                        removeDialog(135);
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                XDB.xdbSetAutoUpdateFlag(false);
                                XDBSpdAdp.xdbSetSpdDeviceRegister(0);
                                removeDialog(135);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            case 136:
                int text3 = R.string.WSS_STR_EULA_CONFIRM_OPEN;
                if (XDMTargetAdapter.xdmCheckNAProduct()) {
                    if (XDMTargetAdapter.xdmTablet()) {
                        text3 = R.string.WSS_STR_EULA_CONFIRM_TAB;
                    } else {
                        text3 = R.string.WSS_STR_EULA_CONFIRM;
                    }
                }

                if ("ATT".equals(XDMTargetAdapter.xdmGetTargetCustomCode())){
                    text3 = R.string.WSS_STR_EULA_CONFIRM_OPEN_ATT;
                }

                // Korean models label the positive button as Next instead of Learn More; the
                // action is the same.
                int btnText = R.string.WSS_STR_LEARN_MORE;
                if (XDMTargetAdapter.xdmKorModel()) {
                    btnText = R.string.WSS_STR_NEXT;
                }
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.WSS_STR_POLICY_UPDATE)
                        .setMessage(text3)
                        .setPositiveButton(btnText,
                                new DialogInterface.OnClickListener() {
                                    // Accepting sends message 132 to the DM handler; declining or
                                    // cancelling also turns off the EULA indicator.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        removeDialog(136);
                                        XDMApplication.xdmSendMessageDmHandler(132);
                                        finish();
                                    }
                                })
                        .setNegativeButton(R.string.WSS_STR_CANCEL,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        XDB.xdbSetAutoUpdateFlag(false);
                                        XDBSpdAdp.xdbSetSpdDeviceRegister(0);
                                        XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_OFF);
                                        removeDialog(136);
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                XDB.xdbSetAutoUpdateFlag(false);
                                XDBSpdAdp.xdbSetSpdDeviceRegister(0);
                                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_OFF);
                                removeDialog(136);
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                                return arg1 == KeyEvent.KEYCODE_MENU ? true : false;
                            }
                        })
                        .create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Runs before every display. For the failure notices 103 to 105 it gives the message view
        // LinkMovementMethod so the Linkify spans respond to taps; the null check covers a dialog
        // without that view.
        FileLog.DEBUG.I("id " + id);
        switch (id) {
            case 103:
            case 104:
            case 105:
                TextView message = (TextView)dialog.findViewById(android.R.id.message);
                if (message != null) {
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;

            default:
                break;
        }
        super.onPrepareDialog(id, dialog, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent action must be a decimal dialog number; a missing or non-numeric action makes
        // Integer.valueOf throw NumberFormatException. The layout parameters are created here
        // because onCreateDialog adds buttons with them.
        super.onCreate(savedInstanceState);
        mLayourFillWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        m_DialogActivity = this;
        String sid = getIntent().getAction();
        m_DialogId = Integer.valueOf(sid);
    }

    @Override
    protected void onPause() {
        FileLog.DEBUG.I("");
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The dialog is shown on every resume while m_DialogId is positive, not only on the first.
        // Exceptions are logged so super.onResume still runs.
        FileLog.DEBUG.I("");

        try {
            if (m_DialogId > 0) {
                xuiDlgShow(m_DialogId);
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a launched activity closes this one through xuiDlgRemove, which also
        // stops onResume from showing the dialog again.
        super.onActivityResult(requestCode, resultCode, data);
        xuiDlgRemove();
    }

    public boolean xuiDlgShow(int id) {
        // Clearing the receiver's checked-intent flag comes first, for every id. Unknown ids show
        // nothing, and the return value is true in all cases.
        FileLog.DEBUG.I("id " + id);
        XDMBroadcastReceiver.xdmSetCheckedIntent(false);

        switch (id) {
            case 105:
                showDialog(105);
                break;

            case 103:
                showDialog(103);
                break;

            case 104:
                showDialog(104);
                break;

            case 133:
                showDialog(133);
                break;

            case 134:
                showDialog(134);
                break;

            case 135:
                showDialog(135);

                break;
            case 136:
                showDialog(136);
                break;

            case 107:
                showDialog(107);
                break;

            case 108:
                // Id 108 is the UIC entry point: it displays the request held in g_UicOption, then
                // resets the stored notification event to 0.
                xuiDlgUICRequest(XUIDialogActivity.g_UicOption, true);
                XDBProfileListAdp.xdbSetNotiEvent(0);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Static so other components can close the dialog activity. Resetting m_DialogId first keeps a
     * pending resume from showing the dialog again. m_DialogActivity is not cleared, so repeated
     * calls finish the same instance again.
     */
    public static void xuiDlgRemove() {
        try {
            if (m_DialogActivity != null) {
                m_DialogId = 0;
                FileLog.DEBUG.I("DialogActvity Remove and reset mDialogId");
                m_DialogActivity.finish();
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

    }

    /**
     * Auto-close task armed by xuiDlgPopup; it runs on the Timer's thread. It answers with the
     * timeout outcome for its dialog id, sending code 16 for confirm, input and choice and 1 for
     * display, then removes the dialog and finishes.
     */
    public class XUICloseTimerTask extends TimerTask {
        /**
         * Dialog id (UIC type + 108) that picks which timeout branch runs.
         */
        int SelectDialog = 0;

        public XUICloseTimerTask(int type) {
            SelectDialog = type;
        }

        public long scheduledExecutionTime() {
            return super.scheduledExecutionTime();
        }

        @Override
        public void run() {
            // Each branch first clears m_UicTimer so the next popup can arm a timer. The progress
            // case (114) only closes, because progress requests have no result to report.
            switch (SelectDialog) {
                case 109:
                    xuiDlgCPopupKillTimer();
                    removeDialog(SelectDialog);
                    xuiDlgUicDisplayResult();
                    finish();
                    break;

                case 110:
                    xuiDlgCPopupKillTimer();
                    removeDialog(SelectDialog);
                    xuiDlgUicConfirmResult(XUIDialogActivity.g_UicOption, 16);
                    finish();
                    break;

                case 111:
                    xuiDlgCPopupKillTimer();
                    removeDialog(SelectDialog);
                    xuiDlgUicInputResult(XUIDialogActivity.g_UicOption, 16);
                    finish();
                    break;

                case 112:
                case 113:
                    xuiDlgCPopupKillTimer();
                    removeDialog(SelectDialog);
                    xuiDlgUicChoiceResult(XUIDialogActivity.g_UicOption, 16);
                    finish();
                    break;

                case 114:
                    xuiDlgCPopupKillTimer();
                    removeDialog(SelectDialog);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
}

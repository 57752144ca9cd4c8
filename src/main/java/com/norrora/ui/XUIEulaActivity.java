/*
 * Shows the HTML licence text in an activity and records the user's choice. Confirm turns auto
 * update on and starts registration, and Cancel turns it off. The EULA_TYPE extra decides the
 * follow-up: types 1 and 2 use the receiver's registration start, and type 2 also posts a handler
 * message. Other types send the device-create RC message directly. mEULAAccept records whether
 * either button was pressed. When the screen closes any other way, finish and onDestroy apply the
 * decline settings.
 */
package com.norrora.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.XDMApplication;
import com.norrora.XDMBroadcastReceiver;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.db.XDB;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.interfaces.XUIInterface;
import com.sec.android.norrora.log.FileLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class XUIEulaActivity extends Activity implements XUIInterface, XEventInterface, XSPDInterface
{
    /**
     * Read from the EULA_TYPE extra and defaults to 0 when the extra is missing; only 1 and 2 have
     * special handling.
     */
    private int mEULAType = 0;
    /**
     * Both buttons set this to 1, so onDestroy does not repeat the decline steps after a button
     * has already handled them.
     */
    private int mEULAAccept = 0;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // && binds tighter than ||, so the light theme applies for a white tablet, any build name
        // containing "white", or an OS version starting with "5." combined with "greentea".
        // setTheme comes before setContentView so the layout inflates with it.
        if(XDMTargetAdapter.xdmTablet() && XDMTargetAdapter.xdmWhite() || XDMTargetAdapter.xdmGetTargetBuildScafeCream().contains("white") || (XDMTargetAdapter.xdmGetTargetOSVersion().startsWith("5.") && XDMTargetAdapter.xdmGetTargetBuildScafeCream().contains("greentea")))
        {
            this.setTheme(R.style.norrora_Theme_Light);
        }

        XDMBroadcastReceiver.xdmSetCheckedIntent(false);

        this.setContentView(R.layout.xdmui_eula);

        Bundle extra = this.getIntent().getExtras();
        if(null != extra)
        {
            mEULAType = extra.getInt("EULA_TYPE", 0);
            FileLog.DEBUG.I("EULA type : " + mEULAType);
        }

        // Fills the text before the listeners are attached; a missing resource leaves the layout's
        // own text.
        updateContent();

        Button bCancel = (Button) findViewById(R.id.btn_Cancel);
        bCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                FileLog.DEBUG.I("Eula Cancel!!");

                // Cancel also sets the flag, so the onDestroy cleanup is skipped after Cancel.
                mEULAAccept = 1;
                XDB.xdbSetAutoUpdateFlag(false);
                XDBSpdAdp.xdbSetSpdDeviceRegister(0);
                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_OFF);

                if(mEULAType == 2)
                {
                    // Only type 2 reports the decline to the DM handler, with message 134;
                    // onDestroy sends the same value.
                    XDMApplication.xdmSendMessageDmHandler(134);
                }

                finish();
            }
        });

        Button bConfirm = (Button) findViewById(R.id.btn_Confirm);
        bConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                FileLog.DEBUG.I("Eula Confirm!!");

                mEULAAccept = 1;
                // The registration status is stored before the type check, so it is set even when
                // the later network step fails.
                XDB.xdbSetSPDRegisterStatus(1);
                XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_OFF);

                // Alarm 2 is stopped before auto update is enabled.
                XDMApplication.xdmStopAlarm(2);
                XDB.xdbSetAutoUpdateFlag(true);

                if (mEULAType == 2 || mEULAType == 1)
                {
                    // Types 1 and 2 hand off to the receiver's registration start; type 2 also
                    // sends 133 to the DM handler, the counterpart of the 134 sent on decline.
                    XDMBroadcastReceiver.callRegisterStart();
                    if(mEULAType == 2)
                    {
                        XDMApplication.xdmSendMessageDmHandler(133);
                    }
                }
                else
                {
                    // Type 0 and any other type register directly, but only when Wi-Fi or mobile
                    // data is up; otherwise only the connect-fail indicator is shown.
                    if(XDMApplication.xdmProtoIsWIFIConnected() == true || XDMApplication.xdmProtoIsMobileDataConnected() == true)
                    {
                        XDMApplication.xdmShowToast(XDMApplication.xdmGetContext(), XDMApplication.xdmGetContext().getString(R.string.WSS_STR_CONNECTING_TO_SERVER), Toast.LENGTH_SHORT);
                        FileLog.DEBUG.I("Go SPD Device Registraion!!");
                        XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_CREATE, 3, null);
                    }
                    else
                    {
                        XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_CONNECT_FAIL);
                    }
                }
                finish();
            }
        });
    }

    /**  *************************************************************************************************
     * Function : onDestroy
     * return : none / input : none
     * Remark : Activity onDestroy Callback fucntion.
     ****************************************************************************************************/
    @Override
    public void onDestroy()
    {
        // Handles leaving without pressing a button, for example with the back key, by applying
        // the same steps as Cancel.
        if(mEULAAccept == 0)
        {
            XDB.xdbSetAutoUpdateFlag(false);
            XDBSpdAdp.xdbSetSpdDeviceRegister(0);
            XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_OFF);

            if(mEULAType == 2)
            {
                XDMApplication.xdmSendMessageDmHandler(134);
            }
        }

        super.onDestroy();
    }

    /**  *************************************************************************************************
     * Function : finish
     * return : none / input : none
     * Remark : Activity finish Callback fucntion.
     ****************************************************************************************************/
    @Override
    public void finish()
    {
        super.finish();
        // super.finish runs first; auto update is switched off here only when no button was
        // pressed, ahead of the fuller cleanup in onDestroy.
        if(mEULAAccept == 0)
        {
            XDB.xdbSetAutoUpdateFlag(false);
        }
    }

    /**  *************************************************************************************************
     * Function : onKeyUp
     * return : boolean / input : keyCode , event
     * Remark : onKeyUp keyEvent Callback fucntion.
     ****************************************************************************************************/
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns null only when the resource id is not found. A read error mid-stream returns the
     * text read so far, and line terminators are dropped as lines are appended.
     */
    private String getContents(int id)
    {
        BufferedReader in = null;

        try
        {
            in = new BufferedReader(new InputStreamReader(getResources().openRawResource(id)));
        }
        catch (Resources.NotFoundException e)
        {
            FileLog.DEBUG.printStackTrace(e);
            return null;
        }

        String line;
        StringBuilder buffer = new StringBuilder();
        try
        {
            // The reader is always non-null once the first try succeeds; the check guards the loop
            // anyway.
            if(in != null)
            {
                while ((line = in.readLine()) != null)
                {
                    buffer.append(line);
                }
            }
        }
        catch (IOException e)
        {
            FileLog.DEBUG.printStackTrace(e);
        }
        finally
        {
            // Closing in finally releases the raw resource stream on both the normal and the error
            // path.
            try
            {
                if(in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
        return buffer.toString();
    }

    private void updateContent()
    {
        TextView eulaView = (TextView) findViewById(R.id.tEulaMessage);
        int eula_id = R.raw.eula;
        // Korean models switch to the Korean text; every other model uses the default resource.
        if(XDMTargetAdapter.xdmKorModel())
        {
            eula_id = R.raw.eula_ko;
        }
        String content = getContents(eula_id);
        if(content != null)
        {
            // The text is parsed as HTML, and LinkMovementMethod makes its links tappable.
            eulaView.setText(Html.fromHtml(content));
            eulaView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}

/*
 * Runs a dedicated looper thread that turns REST-client messages into numbered states 1 to 5 and
 * sends one HTTP request per state to the policy server. The looper thread runs each request on a
 * RestClientThread and joins it, so requests are handled one at a time and later messages wait in
 * the queue. Each request carries an XML body from XSPDXml (none for the version GET) and an
 * Authorization header signed with stored credentials and the last server nonce. A response
 * interceptor logs the reply, captures its body into the shared out buffer and saves any new
 * nonce. The result handling then parses that buffer, updates stored registration flags, and
 * either posts the same event again as a retry or calls callRestClientFinish, which clears session
 * state and may stop XDMService.
 */
package com.norrora.restclient;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.XDMBroadcastReceiver;
import com.norrora.XDMService;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.adapter.XSPDSingature;
import com.norrora.agent.XDMDebug;
import com.norrora.db.XDB;
import com.norrora.db.XDBFumoAdp;
import com.norrora.db.XDBFumoInfo;
import com.norrora.db.XDBPollingAdp;
import com.norrora.db.XDBProfileAdp;
import com.norrora.db.XDBSpdAdp;
import com.norrora.eng.core.XDMBase64;
import com.norrora.eng.core.XDMEvent;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XSPDInterface;
import com.norrora.interfaces.XTPInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.noti.XNOTIAdapter;
import com.norrora.polling.XPollingAgent;
import com.norrora.polling.XPollingXml;
import com.norrora.spd.XSPDAgent;
import com.norrora.spd.XSPDXml;
import com.norrora.ui.XUIAdapter;
import com.norrora.ui.XUIDialogActivity;
import com.norrora.ui.XUINotificationManager;
import com.sec.android.fota.common.Utils;
import com.sec.android.fota.common.diagmon.DiagMon;
import com.sec.android.norrora.log.FileLog;
import com.sec.android.policydmagent.network.NetConnect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Has no superclass and uses no static imports, so unqualified constants such as the XEVENT_ and
 * XUI_ names come from the implemented interfaces. Runnable lets the constructor start the
 * instance on its own looper thread.
 */
public class XRCProcess implements XSPDInterface, XDMInterface, XTPInterface, XEventInterface, XUIInterface, Runnable
{
    /**
     * Assigned only inside run() on the new looper thread. It stays null until that thread has
     * executed, so code that posts to it right after construction can find it unset.
     */
    public static Handler hRestClient;
    /**
     * Shared by all instances and threads. Each worker sets it true before processing, and execute
     * sets it false on any transport exception, which ends the while loop in restClientProcess.
     */
    private static boolean mThread = false;

    /**
     * Holds the client of the request in flight only. execute creates a new one per call and shuts
     * it down and nulls it in its finally block.
     */
    private static DefaultHttpClient httpclient = null;
    /**
     * Holds the worker of the request in progress. execute's finally block nulls it, so it does
     * not stay set between requests.
     */
    private static RestClientThread RestClientThread = null;

    /**
     * Created lazily and reset for each logged body while the debug file dump is enabled. It holds
     * only the latest body.
     */
    private ByteArrayOutputStream m_bufDebug;
    /**
     * Body of the request in progress. setAuthHeader signs this field rather than execute's
     * reqBody argument, so it must be assigned before execute is called. callRestClientFinish
     * clears it.
     */
    private String reqXML = null;
    private XSPDXml mSPDXML = null;
    private XPollingXml mPollingXML = null;

    /**
     * Both timeouts are 30 000 ms, applied to connection setup and to socket reads in execute.
     */
    private final int mConnTimeOut = 30 * 1000; // ms
    private final int mSockTimeOut = 30 * 1000; // ms

    /**
     * Counts consecutive retryable failures. A retry is posted while the count is 1 or 2. The
     * first retryable error gives 1 and the second gives 2, and both retry. The third gives 3,
     * which exceeds MaxRetryCnt, so that run finishes and callRestClientFinish resets the count to
     * 0.
     */
    private int nRetryCnt = 0;
    private final int MaxRetryCnt = 2;

    public XRCProcess()
    {
        // The XML helpers are created before the thread starts, so the looper thread sees them
        // once it runs.
        mSPDXML = new XSPDXml();
        mPollingXML = new XPollingXml();

        new Thread(this).start();
    }

    public void run()
    {
        // Prepares a looper for this new thread so the handler created next is bound to it. All
        // REST messages are then handled on this thread.
        Looper.prepare();

        hRestClient = new DmRestHandler(this);

        // Blocks for the life of the thread, dispatching messages to DmRestHandler.
        Looper.loop();
    }

    /**
     * Holds the XRCProcess only weakly, so the static handler does not keep it alive. Messages
     * that arrive after it has been collected are dropped silently.
     */
    static class DmRestHandler extends Handler {
        private final WeakReference<XRCProcess> mDmXRCProcess;

        public DmRestHandler(XRCProcess dmXRCProcess) {
            mDmXRCProcess = new WeakReference<>(dmXRCProcess);
        }

        @Override
        public void handleMessage(Message msg) {
            XRCProcess dmRestClient = mDmXRCProcess.get();
            if (dmRestClient != null) {
                dmRestClient.handleMessage(msg);
            }
        }
    }

    /**
     * An InterruptedException from handler is logged and not rethrown, so the looper keeps
     * running.
     */
    public void handleMessage(Message msg)
    {
        try
        {
            handler(msg);
        }
        catch(InterruptedException e)
        {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Returns true only when the message carries no XDMMsgItem. Every handled or ignored type
     * returns false. Each case that reaches callRestClientThread blocks this looper thread until
     * the request is done.
     */
    private boolean handler(Message msg) throws InterruptedException
    {
        if(msg.obj == null)
        {
            return true;
        }

        XDMMsg.XDMMsgItem msgItem = (XDMMsg.XDMMsgItem)msg.obj;
        int eventType = msgItem.type;

        switch(eventType)
        {
            // Handles the event logged as XEVENT_RC_DEVICE_CREATE. value1 is the optional Integer
            // parameter and stays 0 when none is given. A retry reposted by restClientProcess
            // carries no parameter, so it arrives with value1 0.
            case 60:
            {
                int value1 = 0;

                if(msgItem.param != null && msgItem.param.param != null)
                {
                    value1 = (Integer)msgItem.param.param;
                }

                // When a registration is already marked as in progress and value1 is neither 1 nor
                // 3, the event is dropped. The exception is when xdmUseSPP() is true and
                // Utils.isGSFPackagedInstalled is false, which only logs and lets processing go
                // on.
                if(XDMBroadcastReceiver.getStartDeviceRegister() == true && value1 != 1 && value1 != 3)
                {
                    if(XDMTargetAdapter.xdmUseSPP() && !Utils.isGSFPackagedInstalled(XDMApplication.xdmGetContext()))
                    {
                        FileLog.DEBUG.E("Waiting for SPP Push update...");
                    }
                    else
                    {
                        FileLog.DEBUG.E("Already Device Registering... return");
                        break;
                    }
                }

                // The device is stored as created but not yet registered, so no new create request
                // is sent. With a non-empty push id and the update flag at 1, the push-update
                // event is posted. Otherwise value1 1 or 3 picks one of the two xuiAdpUserInitiate
                // calls, and any other value starts push registration.
                if(XDBSpdAdp.xdbGetSpdDeviceCreate() == 1 && XDBSpdAdp.xdbGetSpdDeviceRegister() != 1)
                {
                    FileLog.DEBUG.I("Device Registering, skip Device Create");

                    if(XDBSpdAdp.xdbGetSpdPushRegId() != null && !TextUtils.isEmpty(XDBSpdAdp.xdbGetSpdPushRegId())
                      && XDBSpdAdp.xdbGetSpdDeviceUpdate() == 1)
                    {
                        XDMMsg.xdmSendRCMessage(XEVENT_RC_PUSH_UPDATE, null, null);
                    }
                    else
                    {
                        if(value1 == 1)
                        {
                            XUIAdapter.xuiAdpUserInitiate(2);
                        }
                        else if(value1 == 3)
                        {
                            XUIAdapter.xuiAdpUserInitiate(1);
                        }
                        else
                        {
                            XDMBroadcastReceiver.callPushRegisterStart();
                        }
                    }
                }
                else
                {
                    FileLog.DEBUG.I("XEVENT_RC_DEVICE_CREATE");

                    // Marks the registration as in progress before the blocking request. It is
                    // cleared on a 200 for states 1 and 3, on any non-200 reply, and on every
                    // exception caught in execute.
                    XDMBroadcastReceiver.setStartDeviceRegister(true);
                    {
                        XDBSpdAdp.xdbSetServiceType("SPD+AASA");

                        // Blocks this looper until the worker's restClientProcess returns. Any
                        // event posted during the request, a retry included, is handled only
                        // afterwards.
                        callRestClientThread(1, value1);
                    }
                }
                break;
            }

            // The update event has no in-progress guard and does not set the flag, so it can run
            // while a registration is marked as in progress.
            case 61:
            {
                FileLog.DEBUG.I("XEVENT_RC_DEVICE_UPDATE");

                XDBSpdAdp.xdbSetServiceType("SPD+AASA");

                callRestClientThread(2, 0);
                break;
            }

            case 62:
            {
                FileLog.DEBUG.I("XEVENT_RC_PUSH_UPDATE");

                // Same guard as the create event, but with no exception: any in-progress
                // registration drops this push update.
                if(XDMBroadcastReceiver.getStartDeviceRegister() == true)
                {
                    FileLog.DEBUG.E("Already Device Registering... return");
                    break;
                }

                XDMBroadcastReceiver.setStartDeviceRegister(true);
                {
                    XDBSpdAdp.xdbSetServiceType("SPD+AASA");

                    callRestClientThread(3, 0);
                }
                break;
            }

            // The report and version events set no in-progress flag and leave the stored service
            // type unchanged.
            case 63:
            {
                FileLog.DEBUG.I("XEVENT_RC_DEVICE_REPORT");

                callRestClientThread(4, 0);
                break;
            }

            case 64:
            {
                FileLog.DEBUG.I("XEVENT_RC_GET_VERSION");

                callRestClientThread(5, 0);
                break;
            }

            default:
                break;
        }

        return false;
    }

    /**
     * Builds the request URL for nState and runs the request on a new worker, joining it so this
     * call returns only after restClientProcess ends. States 1 to 3 append a fixed path to the
     * base URL. State 4 prefers the stored report URL and state 5 takes its URL from
     * XPollingAgent. Any other state leaves szPath null, so the URL is the bare base and
     * restClientProcess logs that the state is undefined.
     */
    private void callRestClientThread(int nState, int arg1)
    {
        String szPath = null;
        String szReqURL;

        if(nState == 1)
        {
            szPath = "/api/registerDeviceInfo";
        }
        else if(nState == 2)
        {
            szPath = "/api/updateDeviceInfo";
        }
        else if(nState == 3)
        {
            szPath = "/api/registerPushInfo";
        }
        else if(nState == 4)
        {
            // For example, a stored report URL R becomes R + "/api/result". When no report URL is
            // stored or it is empty, the same path is appended to the base taken from the system
            // property.
            String szReportURL = XDBFumoAdp.xdbGetReportURL();
            szPath = "/api/result";
            if(szReportURL != null && !TextUtils.isEmpty(szReportURL))
            {
                szReqURL = szReportURL.concat(szPath);
            }
            else
            {
                szReqURL = System.getProperty(NetConnect.SPD_SERVER_URL_PROPERTY, "https://api.policy.example").concat(szPath);
            }

            FileLog.DEBUG.H("szReqURL = " + szReqURL);

            try
            {
                RestClientThread = new RestClientThread(szReqURL, nState, arg1);
                RestClientThread.start();
                // An interrupted join is only logged. The worker thread keeps running on its own
                // even though this call has returned.
                RestClientThread.join();
            }
            catch (InterruptedException e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }
            catch (Exception e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }

            return;
        }
        else if(nState == 5)
        {
            // The version request's full URL, query included, comes from XPollingAgent, and no
            // path is appended here.
            szReqURL = XPollingAgent.xpollingMakeUrl();
            FileLog.DEBUG.H("szReqURL = " + szReqURL);

            try
            {
                RestClientThread = new RestClientThread(szReqURL, nState, arg1);
                RestClientThread.start();
                RestClientThread.join();
            }
            catch (InterruptedException e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }
            catch (Exception e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }

            return;
        }

        // the policy server's base, unless the setting that also points policydmagent's client elsewhere is given
        szReqURL = System.getProperty(NetConnect.SPD_SERVER_URL_PROPERTY, "https://api.policy.example");

        // szPath is null only for states outside 1 to 5, which keeps the base URL unchanged.
        if(szPath != null && !TextUtils.isEmpty(szPath))
        {
            szReqURL = szReqURL.concat(szPath);
        }

        FileLog.DEBUG.H("szReqURL = " + szReqURL);

        try
        {
            RestClientThread = new RestClientThread(szReqURL, nState, arg1);
            RestClientThread.start();
            RestClientThread.join();
        }
        catch (InterruptedException e)
        {
            FileLog.DEBUG.printStackTrace(e);
        }
        catch (Exception e)
        {
            FileLog.DEBUG.printStackTrace(e);
        }
    }

    /**
     * Carries the URL, state and argument into a separate thread so the blocking network call runs
     * off the looper thread. Setting mThread true first is what allows restClientProcess's loop to
     * run at all. Any Throwable is logged and ends the thread.
     */
    public class RestClientThread extends Thread
    {
        String url = null;
        int state = 0;
        int arg1 = 0;

        public RestClientThread(String reqUrl, int devState, int arg1)
        {
            this.url = reqUrl;
            this.state = devState;
            this.arg1 = arg1;
        }

        public void run()
        {
            try
            {
                mThread = true;

                restClientProcess(this.url, this.state, this.arg1);
            }
            catch(IOException e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }
            catch(Throwable e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }
        }
    }

    /**
     * Stores nState, starts XDMService if it is not running, then loops while mThread is set. Each
     * pass builds and sends the state's request, and a null response sleeps 500 ms before the loop
     * checks mThread again. On a response it handles success or error, then retries or finishes,
     * and returns. A transport failure clears mThread, so control falls to the code after the
     * loop.
     */
    private void restClientProcess(String szUrl, int nState, int arg1) throws IOException, Throwable
    {
        int statusCode = 0;
        HttpResponse response = null;

        XDBSpdAdp.xdbSetSpdState(nState);

        if(XDMService.bServiceStarted == false)
        {
            FileLog.DEBUG.E("SPD SERVICE Start!!");
            XDMApplication.xdmGetContext().startService(new Intent(XDMApplication.xdmGetContext(), XDMService.class));
        }

        while(mThread)
        {
            if(nState == 1)
            {
                // A device already registered needs no new create request when arg1 is 2 or 0. The
                // run finishes at once, without any network call.
                if(XDBSpdAdp.xdbGetSpdDeviceRegister() == 1 && (arg1 == 2 || arg1 == 0))
                {
                    callRestClientFinish(nState);
                    return;
                }

                reqXML = mSPDXML.getXML(1);
                FileLog.DEBUG.I("reqXML : " + reqXML);

                response = execute(HttpMethod.POST, szUrl, reqXML, nState);
            }
            else if(nState == 2)
            {
                reqXML = mSPDXML.getXML(2);

                response = execute(HttpMethod.PUT, szUrl, reqXML, nState);
            }
            else if(nState == 3)
            {
                String szRegId = XDBSpdAdp.xdbGetSpdPushRegId();
                // Push registration needs a stored push id. A null or empty id, or one whose text
                // contains "null", finishes the run without sending anything.
                if(szRegId == null || TextUtils.isEmpty(szRegId) || szRegId.contains("null"))
                {
                    callRestClientFinish(nState);
                    return;
                }

                reqXML = mSPDXML.getXML(3);

                response = execute(HttpMethod.POST, szUrl, reqXML, nState);
            }
            else if(nState == 4)
            {
                String szResult = XDBFumoAdp.xdbGetFUMOResultCode();

                // In UI mode 1 the notification indicator follows the stored result code, unless
                // the service type is exactly "AASA". For example "200" gives success, "401" to
                // "404" give connect fail, "501" gives memory full, and any other code gives
                // error. The UI mode is then reset to 0 either way.
                if(XUIAdapter.xuiAdpGetUiMode() == 1)
                {
                    if(!"AASA".equals(XDBSpdAdp.xdbGetServiceType()))
                    {
                        if("200".equals(szResult))
                        {
                            XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_SUCCESS);
                        }
                        else if("401".equals(szResult)
                              ||"402".equals(szResult)
                              ||"403".equals(szResult)
                              ||"404".equals(szResult))
                        {
                            XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_CONNECT_FAIL);
                        }
                        else if("501".equals(szResult))
                        {
                            XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_MEMORY_FULL);
                        }
                        else
                        {
                            XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_ERROR);
                        }
                    }
                    else //AASA request, don't show noti bar.
                    {
                    }

                    XUIAdapter.xuiAdpSetUiMode(0);
                }

                // The dialog is removed on every report run, whatever the UI mode.
                XUIDialogActivity.xuiDlgRemove();

                String szProcessId = XDBFumoAdp.xdbGetFUMOProcessId();
                // A report needs both a process id and a result code. callRestClientFinish clears
                // both for state 4, so a second report run after a finished one ends here without
                // a request.
                if(szProcessId == null || TextUtils.isEmpty(szProcessId) || szProcessId.contains("null")
                    ||szResult == null ||TextUtils.isEmpty(szResult) || szResult.contains("null"))
                {
                    callRestClientFinish(nState);
                    return;
                }

                reqXML = mSPDXML.getResultXML(szProcessId, szResult);

                // When getResultXML gives null the POST goes out with no body. reqXML is then null
                // as well, so the signature is computed over no body.
                if(reqXML != null)
                {
                    response = execute(HttpMethod.POST, szUrl, reqXML, nState);
                }
                else
                {
                    response = execute(HttpMethod.POST, szUrl, null, nState);
                }
            }
            else if(nState == 5)
            {
                response = execute(HttpMethod.GET, szUrl, null, nState);
            }
            else
            {
                FileLog.DEBUG.I("XSPD State not defined");
                return;
            }

            // execute returns null after an exception it caught, which also clears mThread, so the
            // next loop check ends the loop. An unrecognised method gives null without clearing
            // mThread, and this path keeps retrying every 500 ms.
            if(response == null)
            {
                SystemClock.sleep(500);
                continue;
            }

            try
            {
                if (response != null)
                {
                    statusCode = response.getStatusLine().getStatusCode();
                }

                // A cleared mThread drops the response with no result handling, no retry and no
                // finish.
                if (mThread == false) {
                    FileLog.DEBUG.I("mThread is false !!!!!");
                    return;
                }

                if(statusCode == 200)
                {
                    FileLog.DEBUG.I("HTTP status is " + statusCode);
                    // Any 200 ends the retry sequence of the state in progress.
                    nRetryCnt = 0;

                    if(nState == 1)
                    {
                        // The entity was already consumed while it was logged in the response
                        // interceptor, so the body is rebuilt from the out buffer instead of being
                        // read from the response.
                        InputStream instream = getInputStream();
                        mSPDXML.getParsingRespConfig(instream);

                        XPollingAgent.xpollingUpdateInfo();
                        XDBSpdAdp.xdbSetSpdDeviceCreate(1);

                        XDMBroadcastReceiver.setStartDeviceRegister(false);

                        XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_EULA_OFF);

                        // With arg1 2 or 0, a stored report polling time restarts the report
                        // alarm, then push registration starts. The method returns without calling
                        // callRestClientFinish. With arg1 1 or 3 it triggers a user-initiated flow
                        // and falls through to the finish below.
                        if(arg1 == 2 || arg1 == 0)
                        {
                            long lTime = XDBPollingAdp.xdbGetPollingStatusReportTime();
                            if(lTime != 0)
                            {
                                FileLog.DEBUG.I("report polling time : " + XDMApplication.xdmDisplayAlarmTime(lTime));
                                XPollingAgent.xPollingReportReStartAlarm();
                            }

                            XDMBroadcastReceiver.callPushRegisterStart();

                            return;
                        }
                        else if(arg1 == 1)
                        {
                            XUIAdapter.xuiAdpUserInitiate(2);
                        }
                        else if(arg1 == 3)
                        {
                            XUIAdapter.xuiAdpUserInitiate(1);
                        }
                        else
                        {
                        }

                    }
                    else if(nState == 2)
                    {
                        // In "enforcing" policy mode a successful update needs no further action.
                        // In any other mode the device is reset and the report alarm is restarted.
                        if("enforcing".equals(XSPDAdapter.xspdGetPolicyMode()))
                        {
                        }
                        else
                        {
                            XSPDAgent.xspdDeviceReset();
                            XPollingAgent.xPollingReportReStartAlarm();
                        }
                    }
                    else if(nState == 3)
                    {
                        // These flags are what the create event and state 1 read to skip a repeat
                        // registration. They are set only on a successful push registration.
                        XDBSpdAdp.xdbSetSpdDeviceUpdate(1);
                        XDBSpdAdp.xdbSetSpdDeviceRegister(1);
                        XDB.xdbSetSPDRegisterStatus(1);

                        XDMBroadcastReceiver.setStartDeviceRegister(false);
                    }
                    else if(nState == 4)
                    {
                    }
                    else if(nState == 5)
                    {
                        InputStream instream = getInputStream();

                        mPollingXML.getParsingVersionInfo(instream);

                        // Polling starts only when the stored service type is not the empty
                        // string, which callRestClientFinish sets for states 2 and 3.
                        if("" .compareTo(XDBSpdAdp.xdbGetServiceType()) != 0)
                        {
                            XDMBroadcastReceiver.callPollingStart();
                        }
                    }
                }
                else
                {
                    // Any non-200 clears the in-progress flag, so a reposted create or push event
                    // is not dropped by its guard.
                    XDMBroadcastReceiver.setStartDeviceRegister(false);
                    FileLog.DEBUG.E("HTTP status is " + statusCode);

                    if(nState != 5)
                    {
                        // getInputStream returns null when the reply had no entity, which takes
                        // the branch that resets the retry count.
                        InputStream instream = getInputStream();
                        if (instream != null)
                        {
                            mSPDXML.getParsingRespErr(instream);
                            String szErrCode = XSPDXml.getResponseErrorCode();
                            String szErrRetry = XSPDXml.getResponseErrorRetry();
                            String szErrResponseURI = XSPDXml.getResponseErrorResponseURI();
                            FileLog.DEBUG.E("SPD errCode is " + szErrCode + ", errRetry is " + szErrRetry + ", errResponseURI is " + szErrResponseURI);

                            DiagMon.sendReport(false, szErrCode, "");

                            // A 401 with error code "2001" resets the device and leaves the count
                            // unchanged. A retry flag of "N" gives 0, and "Y", or a 400 with code
                            // "1102", increments the count. Any other reply resets it to 0. For
                            // example, a first 503 reply with retry "Y" gives count 1, and the
                            // same state's event is posted again.
                            if(statusCode == 401 && "2001".compareTo(szErrCode) == 0)
                            {
                                XSPDAgent.xspdDeviceReset();
                            }
                            else if(szErrRetry.compareTo("N") == 0)
                            {
                                nRetryCnt = 0;
                            }
                            else if(szErrRetry.compareTo("Y") == 0 || (statusCode == 400 && "1102".compareTo(szErrCode) == 0))
                            {
                                nRetryCnt++;
                            }
                            else
                            {
                                nRetryCnt = 0;
                            }
                        }
                        else
                        {
                            nRetryCnt = 0;
                        }
                    }
                    else //get version fail, apply default polling time
                    {
                        // The version request has no retry. On a failed reply the default polling
                        // time is applied instead.
                        XPollingAgent.xpollingDefaultPollingTime();
                    }
                }

                // Retries are posted as new messages and not run inline. The looper is still
                // blocked in join, so the reposted event runs only after this worker returns.
                // States 1 to 4 have their own event, and the final else covers state 5, which
                // finishes instead.
                if(nRetryCnt != 0 && nRetryCnt <= MaxRetryCnt)
                {
                    FileLog.DEBUG.I("Try retry. nRetryCnt=" + nRetryCnt);

                    if(nState == 1)
                    {
                        XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_CREATE, null, null);
                    }
                    else if(nState == 2)
                    {
                        XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_UPDATE, null, null);
                    }
                    else if(nState == 3)
                    {
                        XDMMsg.xdmSendRCMessage(XEVENT_RC_PUSH_UPDATE, null, null);
                    }
                    else if(nState == 4)
                    {
                        XDMMsg.xdmSendRCMessage(XEVENT_RC_DEVICE_REPORT, null, null);
                    }
                    else
                    {
                        FileLog.DEBUG.I("cannot retry rc state. go finish");

                        if(statusCode != 200)
                        {
                            if(XUIAdapter.xuiAdpGetUiMode() == 1)
                            {
                                if (nState == 1)
                                {
                                    String szErrCode = XSPDXml.getResponseErrorCode();
                                    if("2011".compareTo(szErrCode) == 0)
                                    {
                                        // In UI mode 1 a failed create whose error code is "2011"
                                        // ends the UI with the finish event. Every other failure
                                        // shows connect fail.
                                        XDMEvent.XDMSetEvent("1", XUI_DM_FINISH);
                                    }
                                    else
                                    {
                                        XDMEvent.XDMSetEvent("1", XUI_DM_CONNECT_FAIL);
                                    }
                                }
                                else
                                {
                                    XDMEvent.XDMSetEvent("1", XUI_DM_CONNECT_FAIL);
                                }
                            }
                        }

                        callRestClientFinish(nState);
                    }
                }
                else
                {
                    if(statusCode != 200)
                    {
                        // On the non-retry path a failed report raises no UI event. State 4 may
                        // already have set the indicator above.
                        if(XUIAdapter.xuiAdpGetUiMode() == 1 && nState != 4)
                        {
                            if (nState == 1)
                            {
                                String szErrCode = XSPDXml.getResponseErrorCode();
                                if("2011".compareTo(szErrCode) == 0)
                                {
                                    XDMEvent.XDMSetEvent("1", XUI_DM_FINISH);
                                }
                                else
                                {
                                    XDMEvent.XDMSetEvent("1", XUI_DM_CONNECT_FAIL);
                                }
                            }
                            else
                            {
                                XDMEvent.XDMSetEvent("1", XUI_DM_CONNECT_FAIL);
                            }
                        }
                    }

                    callRestClientFinish(nState);
                }

                // Every response path returns from here, so the code after the loop runs only when
                // mThread has been cleared without a response.
                return;
            }
            catch (Throwable e)
            {
                FileLog.DEBUG.printStackTrace(e);
                return;
            }
        }

        // Reached after a transport failure. State 4 skips callRestClientFinish here, so its
        // stored report data stays in place.
        if(nState == 5)
        {
            FileLog.DEBUG.I("Fail get version.xml, Set default polling time");
            XPollingAgent.xpollingDefaultPollingTime();
        }

        if(nState != 4) {
            callRestClientFinish(nState);
        }



        return;
    }

    /**
     * Builds the Authorization value as five quoted key="value" pairs separated by commas. State 4
     * reduces the stored service type to "SPD" when it contains "SPD" and to "AASA" otherwise, and
     * every other state sends "SPD+AASA". For example, a stored "SPD+AASA" in state 4 is sent as
     * "SPD". The query is always null.
     */
    private String setAuthHeader(HttpMethod method, int nState)
    {
        StringBuilder sbAuth = new StringBuilder();

        String auth_id = "SPD-AUTH";

        String server_id = "SERVER_ID_PLACEHOLDER";

        String signature = null;
        String nonce = null;
        String query = null;

        nonce = XDBSpdAdp.xdbGetSpdServerNonce();

        String service_type = XDBSpdAdp.xdbGetServiceType();

        if(nState == 4)
        {
            if(service_type.contains("SPD"))
            {
                service_type = "SPD";
            }
            else
            {
                service_type = "AASA";
            }
        }
        else
        {
            service_type = "SPD+AASA";
        }

        // A registration POST in state 1 is signed without a nonce, as is any request made while
        // no nonce is stored. Every other request uses the nonce the interceptor saved from the
        // last reply.
        if(method == HttpMethod.POST && nState == 1)
        {
            nonce = null;
        }
        else if(nonce == null || TextUtils.isEmpty(nonce))
        {
            nonce = null;
        }

        signature = makeSignature(nonce, query, reqXML, nState);

        sbAuth.append("auth_identifier=").append("\"").append(auth_id).append("\"").append(",")
                .append("service_type=").append("\"").append(service_type).append("\"").append(",")
                .append("server_id=").append("\"").append(server_id).append("\"").append(",")
                .append("device_id=").append("\"").append(XDMDevinfAdapter.xdmDevAdpGetFullDeviceID()).append("\"").append(",")
                .append("signature=").append("\"").append(signature).append("\"");

        FileLog.DEBUG.H("sbAuth HEADER : " + sbAuth.toString());

        return sbAuth.toString();
    }

    /**
     * Computes the signature in three steps. SignatureCred1 combines the server and device ids and
     * passwords, SignatureCred2 combines the path, query and body, and Signature combines both
     * results as strings with the nonce. Any step returning null makes the whole result null.
     */
    private String makeSignature(String szNonce, String szQuery, String szBody, int nState)
    {
        String serverid = "SERVER_ID_PLACEHOLDER"; // SPD Server ID Type

        String serverpw = XDBProfileAdp.xdbGetServerPassword();
        String deviceid = XDMDevinfAdapter.xdmDevAdpGetFullDeviceID();
        String devicepw = XDBProfileAdp.xdbGetClientPassword();
        // The paths match the suffixes callRestClientThread appends for states 1 to 4, so the
        // signed path and the request path agree. Other states keep the registration path.
        String szPath = "/api/registerDeviceInfo";

        if(nState == 1)
        {
            szPath = "/api/registerDeviceInfo";
        }
        else if(nState == 2)
        {
            szPath = "/api/updateDeviceInfo";
        }
        else if(nState == 3)
        {
            szPath = "/api/registerPushInfo";
        }
        else if(nState == 4)
        {
            szPath = "/api/result";
        }

        FileLog.DEBUG.H("serverid=" + serverid);
        FileLog.DEBUG.H("deviceid=" + deviceid);
        FileLog.DEBUG.H("Nonce=" + szNonce);
        FileLog.DEBUG.H("path=" + szPath);
        FileLog.DEBUG.H("query=" + szQuery);
        FileLog.DEBUG.H("szBody=" + szBody);

        XSPDSingature data = new XSPDSingature();
        byte[] md5digest = null;
        String szCredData1 = null;
        String szCredData2 = null;

        md5digest = data.SignatureCred1(serverid, serverpw, deviceid, devicepw);
        if(md5digest == null)
        {
            return null;
        }

        // Each digest is turned into a String with the default charset before it feeds the next
        // step.
        szCredData1 = new String(md5digest, Charset.defaultCharset());

        FileLog.DEBUG.H("szCredData1=" + szCredData1);

        md5digest = data.SignatureCred2(szPath, szQuery, szBody);
        if(md5digest == null)
        {
            return null;
        }

        szCredData2 = new String(md5digest, Charset.defaultCharset());

        FileLog.DEBUG.H("szCredData2=" + szCredData2);

        md5digest = data.Signature(szCredData1, szNonce, szCredData2);
        if(md5digest == null)
        {
            return null;
        }

        String szSignature = new String(md5digest, Charset.defaultCharset());

        FileLog.DEBUG.H(szSignature);

        return szSignature;
    }

    /**
     * Builds the request for the method with XML headers, the signed Authorization header (except
     * in state 5), and a UTF-8 body for POST and PUT. It sends the request through a new client
     * with 30 s timeouts and an optional proxy. Any exception clears mThread and the in-progress
     * flag, raises the connect-fail event, sets g_nResumeStatus to 3 and yields null. The client
     * is always shut down before the method returns.
     */
    private HttpResponse execute(HttpMethod method, String reqUrl, String reqBody, int nState)
    {
        FileLog.DEBUG.I("");

        HttpResponse response = null;
        String szState = "";

        HttpUriRequest request = null;
        if (method == HttpMethod.GET)
        {
            request = new HttpGet(reqUrl);
        }
        else if(method == HttpMethod.DELETE)
        {
            request = new HttpDelete(reqUrl);
        }
        else if(method == HttpMethod.PUT)
        {
            request = new HttpPut(reqUrl);
        }
        else if(method == HttpMethod.POST)
        {
            request = new HttpPost(reqUrl);
        }
        else
        {
            FileLog.DEBUG.E("Invalid HTTP method");
            return response;
        }

        // Headers
        request.addHeader("User-Agent", XDMDevinfAdapter.xdmDevAdpGetHttpUserAgent());
        request.addHeader("Connection", "Keep-Alive");
        request.addHeader("Content-Type", "application/xml");
        request.addHeader("Accept", "application/xml");

        if (nState != 5)
        {
            // setHeader comes after the body field reqXML has been assigned by restClientProcess,
            // because the signature covers that field.
            request.setHeader("Authorization", setAuthHeader(method, nState));
        }

        // Body
        if(reqBody != null)
        {
            try
            {
                if(method == HttpMethod.POST)
                {
                    ((HttpPost)request).setEntity(new StringEntity(reqBody, "UTF-8"));
                }
                else if(method == HttpMethod.PUT)
                {
                    ((HttpPut)request).setEntity(new StringEntity(reqBody, "UTF-8"));
                }
                else
                {
                    // GET and DELETE cannot carry an entity here, so a body given with them is
                    // only logged and dropped.
                    FileLog.DEBUG.E("Invalid body by HTTP method: " + method);
                }
            }
            catch(UnsupportedCharsetException e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }
        }

        //print request
        getRequestPacket(method, request);

        // Parameters
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, mConnTimeOut);
        HttpConnectionParams.setSoTimeout(httpParams, mSockTimeOut);

        // Proxy
        String proxyHostName = getDefaultHost();
        int proxyHostPort = getDefaultPort();
        HttpHost proxyHost = null;

        // A proxy is set only when both the http.proxyHost and http.proxyPort system properties
        // are present and parse. Otherwise getDefaultPort returns -1 and the connection is direct.
        if(proxyHostName != null && proxyHostPort > 0)
        {
            proxyHost = new HttpHost(proxyHostName, proxyHostPort);
            ConnRouteParams.setDefaultProxy(httpParams, proxyHost);
        }

        // Host
        Uri hostUri = Uri.parse(reqUrl);
        String hostName = hostUri.getHost();
        int hostPort = hostUri.getPort();
        String hostScheme = hostUri.getScheme();

        if (hostPort == -1) // Uri.getPort() returns '-1' if there is no port specified in the URL
        {
            // For example, a URL with the https scheme and no port targets 443, and any other
            // scheme without a port targets 80.
            if ("https".equalsIgnoreCase(hostScheme))
            {
                hostPort = 443;
            }
            else
            {
                hostPort = 80;
            }
        }

        HttpHost targetHost = new HttpHost(hostName, hostPort, hostScheme);

        httpclient = new DefaultHttpClient(httpParams);
        // Adds a scheme entry named SSLSocketFactory on port 443 that uses the library's default
        // SSL socket factory.
        httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("SSLSocketFactory", SSLSocketFactory.getSocketFactory(), 443));

        // Runs inside httpclient.execute on the worker thread before the response is returned.
        // Logging reads and consumes the entity into out, and a non-empty nonce header is
        // Base64-decoded and stored for the next signature.
        httpclient.addResponseInterceptor(new HttpResponseInterceptor()
        {
            @Override
            public void process(HttpResponse response, HttpContext context) throws HttpException, IOException
            {
                //print response
                getResponsePacket(response);

                if (response.containsHeader("nonce"))
                {
                    String szRet = response.getFirstHeader("nonce").getValue();
                    if(!TextUtils.isEmpty(szRet))
                    {
                        byte[] dValue = XDMBase64.xdmBase64Decode(new String(szRet).getBytes(Charset.defaultCharset()));
                        XDBSpdAdp.xdbSetSpdServerNonce(new String(dValue, Charset.defaultCharset()));
                    }
                }
            }
        });

        try
        {
            // The first argument of the connect-fail event is "1" when the UI mode is 1 and "0"
            // otherwise.
            if(XUIAdapter.xuiAdpGetUiMode() == 1)
            {
                szState = "1";
            }
            else
            {
                szState = "0";
            }

            {
                // Clearing out before each request makes sure a reply without an entity leaves it
                // null, instead of leaving the previous reply's body behind.
                out = null;
                response = httpclient.execute(targetHost, (HttpRequest)request);
            }
        }
        catch (ClientProtocolException e)
        {
            // All four catch blocks do the same thing, so any failure type leaves the same state
            // and the loop in restClientProcess ends.
            mThread = false;
            XDMBroadcastReceiver.setStartDeviceRegister(false);

            XDMEvent.XDMSetEvent(szState, XUI_DM_CONNECT_FAIL);
            XDMApplication.g_nResumeStatus = 3;
            FileLog.DEBUG.printStackTrace(e);
        }
        catch (IOException e)
        {
            mThread = false;
            XDMBroadcastReceiver.setStartDeviceRegister(false);

            XDMEvent.XDMSetEvent(szState, XUI_DM_CONNECT_FAIL);
            XDMApplication.g_nResumeStatus = 3;
            FileLog.DEBUG.printStackTrace(e);
        }
        catch (NullPointerException e)
        {
            mThread = false;
            XDMBroadcastReceiver.setStartDeviceRegister(false);

            XDMEvent.XDMSetEvent(szState, XUI_DM_CONNECT_FAIL);
            XDMApplication.g_nResumeStatus = 3;
            FileLog.DEBUG.printStackTrace(e);
        }
        catch (Exception e)
        {
            mThread = false;
            XDMBroadcastReceiver.setStartDeviceRegister(false);

            XDMEvent.XDMSetEvent(szState, XUI_DM_CONNECT_FAIL);
            XDMApplication.g_nResumeStatus = 3;
            FileLog.DEBUG.printStackTrace(e);
        }
        finally
        {
            // The connection manager is shut down on every call. The returned response is then
            // used only for its status line, because its body was already captured into out.
            RestClientThread = null;
            if(httpclient != null)
            {
                httpclient.getConnectionManager().shutdown();
            }
            httpclient = null;
        }

        return response;
    }

    private String getDefaultHost()
    {
        // An unset or empty http.proxyHost property both mean no proxy.
        String host = System.getProperty("http.proxyHost");
        if(TextUtils.isEmpty(host))
        {
            host = null;
        }

        return host;
    }

    private int getDefaultPort()
    {
        int port = -1;

        if(getDefaultHost() != null)
        {
            try
            {
                // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                // property, and it is caught here, leaving -1.
                port = Integer.parseInt(System.getProperty("http.proxyPort"));
            }
            catch(NumberFormatException e)
            {
                FileLog.DEBUG.printStackTrace(e);
            }
        }

        return port;
    }

    /**
     * Resets the retry count and request body, then cleans up by state. State 1 with the device
     * registered does nothing more. States 2 and 3 clear the service type, release pending push
     * messages, reset the stored state, and stop the service when it runs in UI mode 0. State 4
     * clears the report data first. Other states only reset and may stop the service.
     */
    private void callRestClientFinish(int nSPDState)
    {
        FileLog.DEBUG.I("");

        nRetryCnt = 0;

        reqXML = null;
        if(nSPDState == 1 && XDBSpdAdp.xdbGetSpdDeviceRegister() == 1)
        {
            //do nothing
        }
        else if(nSPDState == 3 || nSPDState == 2)
        {
            XDBSpdAdp.xdbSetServiceType("");
            XNOTIAdapter.xnotiPushAdpClearSessionStatus();
            XNOTIAdapter.xnotiPushAdpHandleNotiQueue(); //operate pending push message

            XDMBroadcastReceiver.xdmSetCheckedIntent(false);
            XDBSpdAdp.xdbSetSpdState(0);

            if(XDMService.bServiceStarted &&  XUIAdapter.xuiAdpGetUiMode() == 0)
            {
                FileLog.DEBUG.E("SPD SERVICE Stop!!");
                XDMApplication.xdmGetContext().stopService(new Intent(XDMApplication.xdmGetContext(), XDMService.class));
            }
        }
        else if(nSPDState == 4)
        {
            // Every report field is blanked, so a later state-4 run finds no process id or result
            // and ends before sending.
            XDBFumoInfo fumoinfo = XDBFumoAdp.xdbGetFUMOInfo();

            fumoinfo.m_szObjectDownloadUrl = "";
            fumoinfo.m_szObjectDownloadIP = "";
            fumoinfo.m_nObjectDownloadPort = 0;
            fumoinfo.m_szPkgName = "";
            fumoinfo.m_szPkgVer = "";
            fumoinfo.m_szPkgDesc = "";
            fumoinfo.m_szPkgMD5 = "";
            fumoinfo.m_szProcessId = "";
            fumoinfo.m_szReportUrl = "";
            fumoinfo.m_nPkgSize = 0;
            fumoinfo.m_szResultCode = "";

            XDBFumoAdp.xdbSetFUMOInfo(fumoinfo);
            XDBFumoAdp.xdbSetFUMOStatus(0);

            String szServiceType = XDBSpdAdp.xdbGetServiceType();
            // An SPD+AASA session continues as AASA with a DM connect. The method returns here,
            // leaving the stored state and service running for that session.
            if("SPD+AASA".compareTo(szServiceType) == 0) //Receive SPD+AASA
            {
                XDBSpdAdp.xdbSetServiceType("AASA");

                XDMMsg.xdmSendMessage(XEVENT_DM_CONNECT, null, null);
                return;
            }
            else if("SPD".compareTo(szServiceType) == 0) //Receive SPD
            {
                XDBSpdAdp.xdbSetServiceType("");
            }
            else if("AASA".compareTo(szServiceType) == 0)
            {
                XDBSpdAdp.xdbSetServiceType("");
            }
            else
            {
                //Do nothing
            }

            XNOTIAdapter.xnotiPushAdpClearSessionStatus();
            XNOTIAdapter.xnotiPushAdpHandleNotiQueue(); //operate pending push message

            // When no push id is stored or the update flag is not 1, push registration starts and
            // the method returns without resetting the stored state or stopping the service.
            if(XDBSpdAdp.xdbGetSpdPushRegId() != null && !TextUtils.isEmpty(XDBSpdAdp.xdbGetSpdPushRegId())
              && XDBSpdAdp.xdbGetSpdDeviceUpdate() == 1)
            {
                //do nothing
            }
            else
            {
                XDMBroadcastReceiver.callPushRegisterStart();
                return;
            }

            XDMBroadcastReceiver.xdmSetCheckedIntent(false);
            XDBSpdAdp.xdbSetSpdState(0);

            if(XDMService.bServiceStarted &&  XUIAdapter.xuiAdpGetUiMode() == 0)
            {
                FileLog.DEBUG.E("SPD SERVICE Stop!!");
                XDMApplication.xdmGetContext().stopService(new Intent(XDMApplication.xdmGetContext(), XDMService.class));
            }
        }
        else
        {
            // Covers state 1 before registration, state 5 and any undefined state.
            XDMBroadcastReceiver.xdmSetCheckedIntent(false);
            XDBSpdAdp.xdbSetSpdState(0);

            if(XDMService.bServiceStarted &&  XUIAdapter.xuiAdpGetUiMode() == 0)
            {
                FileLog.DEBUG.E("SPD SERVICE Stop!!");
                XDMApplication.xdmGetContext().stopService(new Intent(XDMApplication.xdmGetContext(), XDMService.class));
            }
        }
    }

    /**
     * Logs the request line and headers only.
     */
    private void getRequestPacket(HttpMethod method, HttpUriRequest requestLine)
    {
        getPacket("request", method, requestLine.getURI(), requestLine.getAllHeaders(), null);
    }

    private void getResponsePacket(HttpResponse response)
    {
        // Passing the entity makes getPacket read and consume the response body, which is what
        // fills out for the result handling.
        getPacket("response", null, null, response.getAllHeaders(), response.getEntity());
    }

    /**
     * Builds a log block with the method, URI and headers. When an entity is given it reads the
     * whole body, which fills out through inputStream2ByteArrOutStream. With the debug file status
     * set, it also writes each non-empty response body to a numbered file. Streams are closed and
     * the entity is consumed in all cases, so the body can be read only once, here.
     */
    private void getPacket(String type, HttpMethod method, URI uri, Header[] header, HttpEntity httpEntity)
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\r\n");
        sb.append("-----------Device RestClient " + type + "-----------");
        sb.append("\r\n");

        if(method != null)
        {
            sb.append(method + " ");
        }

        if(uri != null)
        {
            sb.append(uri.toString() + " " + HttpVersion.HTTP_1_1);
            sb.append("\r\n");
        }

        // header must not be null, although single null elements in it are skipped.
        for (final Header element : header)
        {
            if(element != null)
            {
                sb.append(element);
                sb.append("\r\n");
            }
        }

        InputStream is = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try
        {

            if(httpEntity != null)
            {
                is = httpEntity.getContent();
                os = inputStream2ByteArrOutStream(is);

                if(os != null)
                {
                    if(XDMDebug.xdmGetWbxmlFileStatus())
                    {
                        if(m_bufDebug == null) {
                            m_bufDebug = new ByteArrayOutputStream();
                        }
                        m_bufDebug.reset();
                        m_bufDebug.write(os.toByteArray(), 0, os.size());

                        if(type != null && "response".compareTo(type) == 0)
                        {
                            if (os.size() != 0)
                            {
                                // Numbers the dump files per instance: the first non-empty
                                // response gives recv1.xml, the next recv2.xml, and so on.
                                nRecvCount++;
                                XDMDebug.xdmWriteFile("data/data/com.norrora/recv" + nRecvCount + ".xml", m_bufDebug.toByteArray());
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            FileLog.DEBUG.printStackTrace(e);
        }
        finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    FileLog.DEBUG.printStackTrace(e);
                }
            }

            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    FileLog.DEBUG.printStackTrace(e);
                }
            }

            if(httpEntity != null)
            {
                try
                {
                    // Consuming the entity releases it, so the response body cannot be read again
                    // after logging.
                    httpEntity.consumeContent();
                }
                catch (IOException e)
                {
                    FileLog.DEBUG.printStackTrace(e);
                }
            }
        }

        sb.append("---------------- End ----------------");

        FileLog.DEBUG.H(sb.toString());
    }

    /**
     * out holds the decoded body of the last logged response. It is nulled before each request and
     * on a read error, and getInputStream turns it back into a stream.
     */
    private StringBuffer out = null;
    /**
     * Counts only non-empty responses written while the debug dump is enabled.
     */
    private int nRecvCount = 0;

    /**
     * Copies the stream in 1024-byte chunks until read returns 0 or less. For example, a 2500-byte
     * body is read as 1024, 1024 and 452. It decodes the result with the default charset into out,
     * and on an IOException it nulls out but still returns the bytes read so far.
     */
    private ByteArrayOutputStream inputStream2ByteArrOutStream(InputStream is)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int nLength;
        byte[] byteBuffer = new byte[1024];
        out = new StringBuffer();

        try
        {
            while ((nLength = is.read(byteBuffer)) > 0)
            {
                baos.write(byteBuffer, 0, nLength);
            }
            out.append(new String(baos.toByteArray(), Charset.defaultCharset()));
        }
        catch(IOException e)
        {
            out = null;
            FileLog.DEBUG.printStackTrace(e);
        }

        return baos;
    }

    /**
     * Rebuilds the body of the most recent response from the out buffer that was filled while
     * logging it. Each request clears out, so this gives null when the response had no entity
     * or its body could not be read.
     */
    private InputStream getInputStream()
    {
        if(out == null)
        {
            return null;
        }
        String outis = out.toString();
        // The body is re-encoded with the same default charset it was decoded with.
        InputStream inputStream = new ByteArrayInputStream(outis.getBytes(Charset.defaultCharset()));

        return inputStream;
    }

    /**
     * execute builds one request class for each value, and only POST and PUT take a body.
     */
    public enum HttpMethod
    {
        POST,GET,PUT,DELETE
    }
}

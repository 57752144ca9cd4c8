/*
 * Builds the XML request body that describes this device to the policy server. getXML streams a
 * single deviceInfo element through an Android XmlSerializer into a StringWriter. It fills each
 * child from the target, device-info, policy and AASA adapters at call time, so every call
 * reflects the device's current values. The service type string decides which serviceInfo entries
 * appear. getXML keeps no state between calls and does not read or write the static response
 * fields.
 */
package com.sec.android.policydmagent.network;

import android.text.TextUtils;
import android.util.Xml;

import com.norrora.XDMApplication;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.adapter.XSPDAdapter;
import com.sec.android.fota.common.feature.FotaFeature;
import com.sec.android.norrora.aasa.AASAUpdater;
import com.sec.android.norrora.log.FileLog;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class XmlDevice {

    /**
     * Element names for the request document. The same policyVer name is used at the top level and
     * inside a serviceInfo entry.
     */
    private static final String XSPD_REQTAG_DEVICEINFO = "deviceInfo";
    private static final String XSPD_REQTAG_MODEL_ID = "modelId";
    private static final String XSPD_REQTAG_DEVICE_SERIALNUM = "deviceSerialNum";
    private static final String XSPD_REQTAG_UNIQUE_NUMBER = "uniqueNumber";
    private static final String XSPD_REQTAG_PLATFORM_TYPE = "platformType";
    private static final String XSPD_REQTAG_CUST_CODE = "custCode";
    private static final String XSPD_REQTAG_ADNROID_VERSION = "androidVer";
    private static final String XSPD_REQTAG_FW_VERSION = "fwVer";
    private static final String XSPD_REQTAG_CLIENT_VERSION = "clientVer";
    private static final String XSPD_REQTAG_MCC_CODE = "mccCode";
    private static final String XSPD_REQTAG_MNC_CODE = "mncCode";
    private static final String XSPD_REQTAG_TMCC_CODE = "tMccCode";
    private static final String XSPD_REQTAG_TMNC_CODE = "tMncCode";
    private static final String XSPD_REQTAG_TERM_AGREE = "termsAgree";
    private static final String XSPD_REQTAG_REG_ID = "regId";
    private static final String XSPD_REQTAG_PROCESS_ID = "processingId";
    private static final String XSPD_REQTAG_RESULT_CODE = "resultCode";
    private static final String XSPD_REQTAG_RESULT = "result";
    private static final String XSPD_REQTAG_PUSH_TYPE = "pushType";
    private static final String XSPD_REQTAG_POLICY_VERSION = "policyVer";
    private static final String XSPD_REQTAG_POLICY_MODE = "policyMode";
    private static final String XSPD_REQTAG_SERVICE_INFO_LIST = "serviceInfoList";
    private static final String XSPD_REQTAG_SERVICE_INFO = "serviceInfo";
    private static final String XSPD_REQTAG_NAME = "name";
    private static final String XSPD_REQTAG_FINGERPRINT = "fingerprint";

    private static final String XSPD_RESPTAG_POLLINGURL = "pollingCdnUrl";
    private static final String XSPD_RESPTAG_POLLINGORGURL = "pollingOrgUrl";
    private static final String XSPD_RESPTAG_POLLINGFILENAME = "pollingFileName";
    private static final String XSPD_RESPTAG_ERRCODE = "code";
    private static final String XSPD_RESPTAG_ERRMSG = "message";

    private static String szPollingServerUrl = null;
    private static String szPollingOrgServerUrl = null;
    private static String szpollingFileName = null;
    private static String szErrorCode = null;
    private static String szErrorMessage = null;

    /**
     * Returns the serialized document, or an empty string if any step throws. A null servicetype
     * also gives an empty string, because the NullPointerException from contains is caught below.
     * No partial document is returned when serialization fails midway.
     */
    public String getXML(String servicetype) {
        // Callers get this empty default on failure; it is replaced only after endDocument has
        // completed.
        String result = "";
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            // Declares UTF-8 encoding and standalone="yes" in the XML prolog.
            xmlSerializer.startDocument("UTF-8", true);
            {
                xmlSerializer.startTag("", XSPD_REQTAG_DEVICEINFO);
                {
                    xmlSerializer.startTag("", XSPD_REQTAG_MODEL_ID);
                    xmlSerializer.text(XDMTargetAdapter.xdmGetTargetModel());
                    xmlSerializer.endTag("", XSPD_REQTAG_MODEL_ID);

                    xmlSerializer.startTag("", XSPD_REQTAG_DEVICE_SERIALNUM);
                    xmlSerializer.text(XDMTargetAdapter.xdmGetTargetDeviceSerialNum());
                    xmlSerializer.endTag("", XSPD_REQTAG_DEVICE_SERIALNUM);

                    xmlSerializer.startTag("", XSPD_REQTAG_UNIQUE_NUMBER);
                    xmlSerializer.text(XDMTargetAdapter.xdmGetTargetDeviceUniqueNum());
                    xmlSerializer.endTag("", XSPD_REQTAG_UNIQUE_NUMBER);

                    xmlSerializer.startTag("", XSPD_REQTAG_PLATFORM_TYPE);
                    // The platform type is fixed, so every request reports the same value whatever
                    // the device.
                    xmlSerializer.text("AN");
                    xmlSerializer.endTag("", XSPD_REQTAG_PLATFORM_TYPE);

                    xmlSerializer.startTag("", XSPD_REQTAG_CUST_CODE);
                    xmlSerializer.text(XDMTargetAdapter.xdmGetTargetCustomCode());
                    xmlSerializer.endTag("", XSPD_REQTAG_CUST_CODE);

                    xmlSerializer.startTag("", XSPD_REQTAG_ADNROID_VERSION);
                    xmlSerializer.text(XDMTargetAdapter.xdmGetTargetOSVersion());
                    xmlSerializer.endTag("", XSPD_REQTAG_ADNROID_VERSION);

                    xmlSerializer.startTag("", XSPD_REQTAG_FW_VERSION);
                    xmlSerializer.text(XDMDevinfAdapter.xdmDevAdpGetFirmwareVersion());
                    xmlSerializer.endTag("", XSPD_REQTAG_FW_VERSION);

                    xmlSerializer.startTag("", XSPD_REQTAG_FINGERPRINT);
                    xmlSerializer.text(XDMTargetAdapter.xdmGetBuildFingerprint());
                    xmlSerializer.endTag("", XSPD_REQTAG_FINGERPRINT);

                    xmlSerializer.startTag("", XSPD_REQTAG_CLIENT_VERSION);
                    xmlSerializer.text(XDMApplication.xdmGetReleaseVer());
                    xmlSerializer.endTag("", XSPD_REQTAG_CLIENT_VERSION);

                    // Terms agreement is always reported as accepted; no consent state is read
                    // here.
                    xmlSerializer.startTag("", XSPD_REQTAG_TERM_AGREE);
                    xmlSerializer.text("Y");
                    xmlSerializer.endTag("", XSPD_REQTAG_TERM_AGREE);

                    xmlSerializer.startTag("", XSPD_REQTAG_MCC_CODE);
                    // An empty or null device MCC is replaced by the feature default, so an empty
                    // MCC yields FotaFeature.mDefaultMCC while a value such as "450" passes
                    // through. The getter is called twice, once for the test and once for the
                    // value.
                    xmlSerializer.text(
                            TextUtils.isEmpty(XDMTargetAdapter.xdmGetTargetDeviceMcc()) ? FotaFeature.mDefaultMCC
                                    : XDMTargetAdapter.xdmGetTargetDeviceMcc());
                    xmlSerializer.endTag("", XSPD_REQTAG_MCC_CODE);

                    xmlSerializer.startTag("", XSPD_REQTAG_MNC_CODE);
                    // Unlike MCC, an empty MNC has no default: the literal four-letter text "null"
                    // is written, so the element is never left empty.
                    xmlSerializer.text(
                            TextUtils.isEmpty(XDMTargetAdapter.xdmGetTargetDeviceMnc()) ? "null"
                                    : XDMTargetAdapter.xdmGetTargetDeviceMnc());
                    xmlSerializer.endTag("", XSPD_REQTAG_MNC_CODE);

                    xmlSerializer.startTag("", XSPD_REQTAG_TMCC_CODE);
                    // The telephony MCC and MNC follow the same rule as the device MNC and fall
                    // back to the text "null".
                    xmlSerializer.text(TextUtils.isEmpty(XDMTargetAdapter
                            .xdmGetTargetTelephonyMcc()) ? "null" : XDMTargetAdapter
                            .xdmGetTargetTelephonyMcc());
                    xmlSerializer.endTag("", XSPD_REQTAG_TMCC_CODE);

                    xmlSerializer.startTag("", XSPD_REQTAG_TMNC_CODE);
                    xmlSerializer.text(TextUtils.isEmpty(XDMTargetAdapter
                            .xdmGetTargetTelephonyMnc()) ? "null" : XDMTargetAdapter
                            .xdmGetTargetTelephonyMnc());
                    xmlSerializer.endTag("", XSPD_REQTAG_TMNC_CODE);

                    xmlSerializer.startTag("", XSPD_REQTAG_POLICY_VERSION);
                    // Top-level policy version; the SPD serviceInfo entry below repeats the same
                    // adapter value.
                    xmlSerializer.text(XSPDAdapter.xspdGetLatestPolicyVersion());
                    xmlSerializer.endTag("", XSPD_REQTAG_POLICY_VERSION);

                    // Service Info List
                    xmlSerializer.startTag("", XSPD_REQTAG_SERVICE_INFO_LIST);
                    {
                        // Matching is by substring, so one service type string can select both
                        // entries. "SPD,AASA" emits SPD first and AASA second, whatever their
                        // order in the string. A string containing neither still produces an empty
                        // serviceInfoList element.
                        if (servicetype.contains("SPD")) {
                            xmlSerializer.startTag("", XSPD_REQTAG_SERVICE_INFO);
                            {
                                xmlSerializer.startTag("", XSPD_REQTAG_NAME);
                                xmlSerializer.text("SPD");
                                xmlSerializer.endTag("", XSPD_REQTAG_NAME);

                                xmlSerializer.startTag("", XSPD_REQTAG_POLICY_VERSION);
                                xmlSerializer.text(XSPDAdapter.xspdGetLatestPolicyVersion());
                                xmlSerializer.endTag("", XSPD_REQTAG_POLICY_VERSION);
                            }
                            xmlSerializer.endTag("", XSPD_REQTAG_SERVICE_INFO);
                        }
                        // AASA reports its own policy version from AASAUpdater rather than from
                        // the SPD adapter.
                        if (servicetype.contains("AASA")) {
                            xmlSerializer.startTag("", XSPD_REQTAG_SERVICE_INFO);
                            {
                                xmlSerializer.startTag("", XSPD_REQTAG_NAME);
                                xmlSerializer.text("AASA");
                                xmlSerializer.endTag("", XSPD_REQTAG_NAME);

                                xmlSerializer.startTag("", XSPD_REQTAG_POLICY_VERSION);
                                xmlSerializer.text(AASAUpdater.getAASAPolicyVersion());
                                xmlSerializer.endTag("", XSPD_REQTAG_POLICY_VERSION);
                            }
                            xmlSerializer.endTag("", XSPD_REQTAG_SERVICE_INFO);
                        }
                    }
                    xmlSerializer.endTag("", XSPD_REQTAG_SERVICE_INFO_LIST);

                    // policyMode
                    xmlSerializer.startTag("", XSPD_REQTAG_POLICY_MODE);
                    // policyMode is written after the service list, which makes it the last child
                    // of deviceInfo.
                    xmlSerializer.text(XSPDAdapter.xspdGetPolicyMode());
                    xmlSerializer.endTag("", XSPD_REQTAG_POLICY_MODE);
                }
                xmlSerializer.endTag("", XSPD_REQTAG_DEVICEINFO);
            }
            // endDocument closes any open tags and flushes the serializer, so the writer holds the
            // full document only after this call.
            xmlSerializer.endDocument();

            result = writer.toString();
        } catch (Exception ex) {
            // Failures are logged and swallowed; the caller sees only the empty result.
            FileLog.DEBUG.printStackTrace(ex);
        }

        return result;
    }
}

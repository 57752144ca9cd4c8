/*
 * Builds the push-registration XML body: a pushInfo element carrying one push type and one
 * registration ID, chosen from the two IDs given to the constructor.
 */
package com.sec.android.policydmagent.network;

import android.text.TextUtils;
import android.util.Xml;

import com.sec.android.norrora.log.FileLog;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class XmlPush {

    private static final String TAG_DEVICEINFO = "pushInfo";
    private static final String TAG_PUSHTYPE = "pushType";
    private static final String TAG_REGISTERID = "regId";
    /**
     * Either ID may be null or empty; getXML decides which one is sent.
     */
    private String mGCMPushID = null;
    private String mSPPPushID = null;

    public XmlPush(String gcmPushID, String sppPushID) {
        mGCMPushID = gcmPushID;
        mSPPPushID = sppPushID;
    }

    /**
     * Returns null when both IDs are empty or when serialization throws. SPP wins when both are
     * set: with GCM "a" and SPP "b" the body holds pushType spp and regId b. With only GCM "a" it
     * holds gcm and a.
     */
    public String getXML() {
        String result = null;
        try {
            if (TextUtils.isEmpty(mGCMPushID) && TextUtils.isEmpty(mSPPPushID)) {
                FileLog.DEBUG.W("No push ID to register");
                return null;
            }

            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            {
                xmlSerializer.startTag("", TAG_DEVICEINFO);
                {
                    xmlSerializer.startTag("", TAG_PUSHTYPE);
                    // The type and the ID both test the same SPP field, so the two elements always
                    // agree.
                    if (!TextUtils.isEmpty(mSPPPushID)) {
                        xmlSerializer.text("spp");
                    } else {
                        xmlSerializer.text("gcm");
                    }
                    xmlSerializer.endTag("", TAG_PUSHTYPE);

                    xmlSerializer.startTag("", TAG_REGISTERID);
                    if (!TextUtils.isEmpty(mSPPPushID)) {
                        xmlSerializer.text(mSPPPushID);
                    } else {
                        xmlSerializer.text(mGCMPushID);
                    }
                    xmlSerializer.endTag("", TAG_REGISTERID);
                }
                xmlSerializer.endTag("", TAG_DEVICEINFO);
            }
            xmlSerializer.endDocument();

            result = writer.toString();
        } catch (Exception ex) {
            FileLog.DEBUG.printStackTrace(ex);
        }

        return result;
    }
}

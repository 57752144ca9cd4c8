/*
 * Builds the XML request bodies sent to the server and parses its XML replies. getXML serializes
 * either a full device-info document (modes 1 and 2) or a push-info document (mode 3) from target
 * adapters and stored values. getResultXML reports a processing id and result code.
 * getParsingRespConfig and getParsingRespErr pull named tags out of a response stream into static
 * fields, which the static getters then expose. Because those fields are static, every instance
 * shares them and they keep the last parsed value, so a parse must run before the matching getters
 * give anything but null.
 */
package com.norrora.spd;

import android.text.TextUtils;
import android.util.Xml;

import com.norrora.XDMApplication;
import com.norrora.adapter.XDMDevinfAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.db.XDBSpdAdp;
import com.norrora.interfaces.XSPDInterface;
import com.sec.android.norrora.aasa.AASAUpdater;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XSPDXml implements XSPDInterface{
	/**
	 * Element names written into request documents; their order of use in getXML fixes the element
	 * order the server receives.
	 */
	private static final String XSPD_REQTAG_DEVICEINFO				= "deviceInfo";
	private static final String XSPD_REQTAG_MODEL_ID				= "modelId";
	private static final String XSPD_REQTAG_DEVICE_SERIALNUM		= "deviceSerialNum";
	private static final String XSPD_REQTAG_UNIQUE_NUMBER			= "uniqueNumber";
	private static final String XSPD_REQTAG_PLATFORM_TYPE			= "platformType";
	private static final String XSPD_REQTAG_CUST_CODE			    = "custCode";
	private static final String XSPD_REQTAG_ADNROID_VERSION			= "androidVer";
	private static final String XSPD_REQTAG_FW_VERSION				= "fwVer";
	private static final String XSPD_REQTAG_FINGER_PRINT			= "fingerprint";
	private static final String XSPD_REQTAG_CLIENT_VERSION			= "clientVer";
	private static final String XSPD_REQTAG_TERM_AGREE			    = "termsAgree";
	private static final String XSPD_REQTAG_MCC_CODE			    = "mccCode";
	private static final String XSPD_REQTAG_MNC_CODE			    = "mncCode";
	private static final String XSPD_REQTAG_TMCC_CODE			    = "tMccCode";
	private static final String XSPD_REQTAG_TMNC_CODE			    = "tMncCode";
	private static final String XSPD_REQTAG_SERVICE_INFO			= "serviceInfo";
	private static final String XSPD_REQTAG_SERVICE_INFO_LIST       = "serviceInfoList";	
	private static final String XSPD_REQTAG_NAME				    = "name";
	private static final String XSPD_REQTAG_POLICY_VERSION			= "policyVer";
	private static final String XSPD_REQTAG_RESULT					= "result";
	private static final String XSPD_REQTAG_PROCESS_ID				= "processingId";
	private static final String XSPD_REQTAG_RESULT_CODE				= "resultCode";
	private static final String XSPD_REQTAG_PUSH_INFO				= "pushInfo";
	private static final String XSPD_REQTAG_PUSH_TYPE				= "pushType";
	private static final String XSPD_REQTAG_REG_ID				    = "regId";
	
	/**
	 * Element names looked up by getParsingRespConfig; they are matched by name at any nesting
	 * depth.
	 */
	private static final String XSPD_RESPTAG_POLLINGINFO_URL		= "pollingUrl";
	private static final String XSPD_RESPTAG_POLLINGINFO_ORGURL		= "pollingOrgUrl";	
	private static final String XSPD_RESPTAG_POLLINGINFO_FILENAME	= "pollingFileName";
	private static final String XSPD_RESPTAG_STATUSREPORTINFO_PERIOD= "period";
	private static final String XSPD_RESPTAG_STATUSREPORTINFO_TIME	= "time";
	private static final String XSPD_RESPTAG_STATUSREPORTINFO_RANGE	= "range";	

	/**
	 * Element names looked up by getParsingRespErr.
	 */
	private static final String XSPD_RESPTAG_CODE					= "code";
	private static final String XSPD_RESPTAG_MESSAGE				= "message";
	private static final String XSPD_RESPTAG_RETRY					= "retry";
	private static final String XSPD_RESPTAG_RESPONSE_URI			= "responseURI";

	/**
	 * Set only by getParsingRespConfig and never reset, so a tag missing from a later response
	 * leaves the value from an earlier one in place.
	 */
	private static String szPollingInfoUrl = null;
	private static String szPollingInfoOrgUrl = null;
	private static String szpollingInfoFileName = null;
	
	private static String szStatusReportInfoPeriod = null;
	private static String szStatusReportInfoTime = null;
	private static String szStatusReportInfoRange = null;

	/**
	 * Set only by getParsingRespErr with the same keep-last-value behaviour; all except szErrMsg
	 * are read through getters below.
	 */
	private static String szErrCode = null;
	private static String szErrMsg = null;
	private static String szErrRetry = null;
	private static String szErrResURI = null;
	
	/**
	 * Modes 1 and 2 produce the same document; any other mode writes nothing. Returns "" for an
	 * unknown mode, and also when anything in the try block throws, because szReq is assigned only
	 * after the document is complete.
	 */
	public String getXML(int nDeviceMode) {
		String szReq = "";
		String szMsg = null;
		String szMcc = null;
		String szMnc = null;

		try {
	        XmlSerializer xmlSerializer = Xml.newSerializer();
	        StringWriter writer = new StringWriter();

            // modes 1 and 2: device info, mode 3: push info
            if ((nDeviceMode == 1) || (nDeviceMode == 2)) {
                // The output and document start are set inside each branch, so the fall-through
                // mode leaves the writer untouched.
                xmlSerializer.setOutput(writer);
        		xmlSerializer.startDocument("UTF-8", true);
        		xmlSerializer.startTag("", XSPD_REQTAG_DEVICEINFO);
        			xmlSerializer.startTag("", XSPD_REQTAG_MODEL_ID);
        			szMsg = XDMTargetAdapter.xdmGetTargetModel();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_MODEL_ID);

        			xmlSerializer.startTag("", XSPD_REQTAG_DEVICE_SERIALNUM);
        			szMsg = XDMTargetAdapter.xdmGetTargetDeviceSerialNum();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_DEVICE_SERIALNUM);

        			xmlSerializer.startTag("", XSPD_REQTAG_UNIQUE_NUMBER);
        			szMsg = XDMTargetAdapter.xdmGetTargetDeviceUniqueNum();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_UNIQUE_NUMBER);

        			xmlSerializer.startTag("", XSPD_REQTAG_PLATFORM_TYPE);
        			// The platform type is a fixed value, not read from the device.
        			szMsg = "AN";
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_PLATFORM_TYPE);

        			xmlSerializer.startTag("", XSPD_REQTAG_CUST_CODE);
        			szMsg = XDMTargetAdapter.xdmGetTargetCustomCode();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_CUST_CODE);

        			xmlSerializer.startTag("", XSPD_REQTAG_ADNROID_VERSION);
        			szMsg = XDMTargetAdapter.xdmGetTargetOSVersion();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_ADNROID_VERSION);

        			xmlSerializer.startTag("", XSPD_REQTAG_FW_VERSION);
        			szMsg = XDMDevinfAdapter.xdmDevAdpGetFirmwareVersion();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_FW_VERSION);

        			xmlSerializer.startTag("", XSPD_REQTAG_FINGER_PRINT);
        			szMsg = XDMTargetAdapter.xdmGetBuildFingerprint();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_FINGER_PRINT);

        			xmlSerializer.startTag("", XSPD_REQTAG_CLIENT_VERSION);
        			szMsg = XDMApplication.xdmGetReleaseVer();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_CLIENT_VERSION);
	
        			xmlSerializer.startTag("", XSPD_REQTAG_TERM_AGREE);
        			// Terms agreement is always sent as "Y".
        			szMsg = "Y";
        		xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_TERM_AGREE);

        			szMcc = XDMTargetAdapter.xdmGetTargetDeviceMcc();
        			xmlSerializer.startTag("", XSPD_REQTAG_MCC_CODE);
        			// An empty or null MCC is replaced by the four-letter text "null", so the
        			// element always has content; the three codes below follow the same rule.
        			if (TextUtils.isEmpty(szMcc)) {
        				szMcc = "null";
        			}
        			xmlSerializer.text(szMcc);
        			xmlSerializer.endTag("", XSPD_REQTAG_MCC_CODE);

        			szMnc = XDMTargetAdapter.xdmGetTargetDeviceMnc();
        			xmlSerializer.startTag("", XSPD_REQTAG_MNC_CODE);
        			if (TextUtils.isEmpty(szMnc)) {
        				szMnc = "null";
        			}
        			xmlSerializer.text(szMnc);
        			xmlSerializer.endTag("", XSPD_REQTAG_MNC_CODE);

        			xmlSerializer.startTag("", XSPD_REQTAG_TMCC_CODE);
        			szMsg = XDMTargetAdapter.xdmGetTargetTelephonyMcc();
        			if (TextUtils.isEmpty(szMsg)) {
        				szMsg = "null";
        			}
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_TMCC_CODE);

        			xmlSerializer.startTag("", XSPD_REQTAG_TMNC_CODE);
        			szMsg = XDMTargetAdapter.xdmGetTargetTelephonyMnc();
        			if (TextUtils.isEmpty(szMsg)) {
        				szMsg = "null";
        			}
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_TMNC_CODE);

        			xmlSerializer.startTag("", XSPD_REQTAG_PUSH_TYPE);
        			if (XDMTargetAdapter.xdmUseSPP()) {
                        szMsg = "SPP";
                    } else {
                        szMsg = "GCM";
                    }
                    // Lowercased with Locale.US so the text is "spp" or "gcm" whatever the device
                    // locale is.
                    xmlSerializer.text(szMsg.toLowerCase(Locale.US));
        			xmlSerializer.endTag("", XSPD_REQTAG_PUSH_TYPE);

        			xmlSerializer.startTag("", XSPD_REQTAG_REG_ID);
        			szMsg = XDBSpdAdp.xdbGetSpdPushRegId();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_REG_ID);

        			// The list holds zero, one or two serviceInfo entries, depending on substring
        			// checks of the stored service type. For example, "SPD,AASA" yields an SPD
        			// entry followed by an AASA entry, while a type containing neither yields an
        			// empty list.
        			xmlSerializer.startTag("", XSPD_REQTAG_SERVICE_INFO_LIST);

                    FileLog.DEBUG.I("servicetype : " + XDBSpdAdp.xdbGetServiceType());
                    
        			if(XDBSpdAdp.xdbGetServiceType().contains("SPD")){
        				xmlSerializer.startTag("", XSPD_REQTAG_SERVICE_INFO);

        			xmlSerializer.startTag("", XSPD_REQTAG_NAME);
               				szMsg = "SPD";
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_NAME);

        			xmlSerializer.startTag("", XSPD_REQTAG_POLICY_VERSION);
        			// The SPD entry carries the latest policy version from XSPDAdapter.
        			szMsg = XSPDAdapter.xspdGetLatestPolicyVersion();
        			xmlSerializer.text(szMsg);
        			xmlSerializer.endTag("", XSPD_REQTAG_POLICY_VERSION);

        			xmlSerializer.endTag("", XSPD_REQTAG_SERVICE_INFO);
        			}
        			if(XDBSpdAdp.xdbGetServiceType().contains("AASA")){
	        			xmlSerializer.startTag("", XSPD_REQTAG_SERVICE_INFO);
	        		xmlSerializer.startTag("", XSPD_REQTAG_NAME);
        				szMsg = "AASA";
	        			xmlSerializer.text(szMsg);
	        			xmlSerializer.endTag("", XSPD_REQTAG_NAME);
	        		xmlSerializer.startTag("", XSPD_REQTAG_POLICY_VERSION);
            			// When no AASA version is stored, "AASA_0000" is sent in its place.
            			if(!TextUtils.isEmpty(AASAUpdater.getAASAPolicyVersion()))
            				szMsg = AASAUpdater.getAASAPolicyVersion();
            			else 
            				szMsg = "AASA_0000";
            			xmlSerializer.text(szMsg);
        				xmlSerializer.endTag("", XSPD_REQTAG_POLICY_VERSION);
        				xmlSerializer.endTag("", XSPD_REQTAG_SERVICE_INFO);
        			}
        			
        			// The closing tags must mirror the opening order, or the serializer throws and
        			// the catch turns the whole result into "".
        			xmlSerializer.endTag("", XSPD_REQTAG_SERVICE_INFO_LIST);
        		xmlSerializer.endTag("", XSPD_REQTAG_DEVICEINFO);
        		xmlSerializer.endDocument();
	        } else if (nDeviceMode == 3) {
            	xmlSerializer.setOutput(writer);
        		xmlSerializer.startDocument("UTF-8", true);
        		xmlSerializer.startTag("", XSPD_REQTAG_PUSH_INFO);
        		xmlSerializer.startTag("", XSPD_REQTAG_PUSH_TYPE);
        		if (XDMTargetAdapter.xdmUseSPP()) {
        		    szMsg = "SPP";
        		} else {
        		    szMsg = "GCM";
        		}
                xmlSerializer.text(szMsg.toLowerCase(Locale.US));
        		xmlSerializer.endTag("", XSPD_REQTAG_PUSH_TYPE);

				xmlSerializer.startTag("", XSPD_REQTAG_REG_ID);
        		szMsg = XDBSpdAdp.xdbGetSpdPushRegId();
				xmlSerializer.text(szMsg);
				xmlSerializer.endTag("", XSPD_REQTAG_REG_ID);
				xmlSerializer.endTag("", XSPD_REQTAG_PUSH_INFO);
        		xmlSerializer.endDocument();
	        } else {
	            FileLog.DEBUG.I("DeviceMode none");
	        }
	        
	        // In the unknown-mode branch the writer was never written to, so this gives "".
	        szReq = writer.toString();

		} catch(Exception e) {
			FileLog.DEBUG.printStackTrace(e);
		}
		return szReq;
	}

	/**
	 * Wraps a process id and result code in a result document. Unlike getXML, it returns null
	 * rather than "" when serialization throws, since szReq starts as null.
	 */
	public String getResultXML(String szProcId, String szResultCode) {
		String szMsg = null;
		String szReq = null;
		
		try {
	        XmlSerializer xmlSerializer = Xml.newSerializer();
	        StringWriter writer = new StringWriter();
	        
	        xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", XSPD_REQTAG_RESULT);

			xmlSerializer.startTag("", XSPD_REQTAG_PROCESS_ID);
			xmlSerializer.text(szProcId);
			xmlSerializer.endTag("", XSPD_REQTAG_PROCESS_ID);

			xmlSerializer.startTag("", XSPD_REQTAG_RESULT_CODE);
			xmlSerializer.text(szResultCode);
			xmlSerializer.endTag("", XSPD_REQTAG_RESULT_CODE);

			// The policy version is added only when the result code is exactly "200"; a compareTo
			// result of 0 means the strings are equal.
			if ("200".compareTo(szResultCode) == 0) {
                xmlSerializer.startTag("", XSPD_REQTAG_POLICY_VERSION);
				// A service type containing "SPD" reports the SPD version. Anything else reports
				// the AASA version as stored, without the "AASA_0000" fallback that getXML uses.
				if (XDBSpdAdp.xdbGetServiceType().contains("SPD")) {
                    szMsg = XSPDAdapter.xspdGetLatestPolicyVersion();
                }else {
                    szMsg = AASAUpdater.getAASAPolicyVersion();
                }
				xmlSerializer.text(szMsg);
				xmlSerializer.endTag("", XSPD_REQTAG_POLICY_VERSION);
			}

			xmlSerializer.endTag("", XSPD_REQTAG_RESULT);
			xmlSerializer.endDocument();

			szReq = writer.toString();
	        
		} catch(Exception e) {
			FileLog.DEBUG.printStackTrace(e);
		}
		return szReq;
	}

	/**
	 * Walks the stream event by event until END_DOCUMENT. When a start tag's local name matches
	 * one of the six names, it advances one event and stores that event's text. An IOException is
	 * rethrown unchecked, while a malformed document surfaces as XmlPullParserException to the
	 * caller.
	 */
	public void getParsingRespConfig(InputStream respConfigInputStream) throws XmlPullParserException{
		XmlPullParser respConfigParser = null;
		int nRespConfigEventTyp = 0;
		
		try {
			XmlPullParserFactory respConfigParserFactory = XmlPullParserFactory.newInstance();
			// Namespace awareness makes getName return the local name, so prefixed tags still
			// match the unprefixed constants.
			respConfigParserFactory.setNamespaceAware(true);
			respConfigParser = respConfigParserFactory.newPullParser();			
			respConfigParser.setInput(respConfigInputStream, "utf-8");

			nRespConfigEventTyp = respConfigParser.getEventType();
			while (nRespConfigEventTyp != XmlPullParser.END_DOCUMENT) {				
				switch (nRespConfigEventTyp) {	
				case XmlPullParser.START_DOCUMENT:
					break;	
				case XmlPullParser.START_TAG:
					if (respConfigParser.getName().equals(XSPD_RESPTAG_POLLINGINFO_URL)) {
						// Moves from the start tag to its content. For <pollingUrl>x</pollingUrl>,
						// getText then returns "x". For an empty element the next event is the end
						// tag, so the stored text can be null, which is why only non-null values
						// are logged.
						respConfigParser.next();
						szPollingInfoUrl = respConfigParser.getText();
						if (szPollingInfoUrl != null)
							FileLog.DEBUG.H("szPollingInfoUrl = " + szPollingInfoUrl);
					} else if (respConfigParser.getName().equals(XSPD_RESPTAG_POLLINGINFO_ORGURL)) {
						respConfigParser.next();
						szPollingInfoOrgUrl = respConfigParser.getText();
						if (szPollingInfoOrgUrl != null)
							FileLog.DEBUG.H("szPollingInfoOrgUrl = " + szPollingInfoOrgUrl);
					} else if (respConfigParser.getName().equals(XSPD_RESPTAG_POLLINGINFO_FILENAME)) {
						respConfigParser.next();
						szpollingInfoFileName = respConfigParser.getText();
						if (szpollingInfoFileName != null)
							FileLog.DEBUG.H("szpollingInfoFileName = " + szpollingInfoFileName);
					} else if (respConfigParser.getName().equals(XSPD_RESPTAG_STATUSREPORTINFO_PERIOD)) {
						respConfigParser.next();
						szStatusReportInfoPeriod = respConfigParser.getText();
						if (szStatusReportInfoPeriod != null)
							FileLog.DEBUG.H("szStatusReportInfoPeriod = " + szStatusReportInfoPeriod);
					} else if (respConfigParser.getName().equals(XSPD_RESPTAG_STATUSREPORTINFO_TIME)) {
						respConfigParser.next();
						szStatusReportInfoTime = respConfigParser.getText();
						if (szStatusReportInfoTime != null)
							FileLog.DEBUG.H("szStatusReportInfoTime = " + szStatusReportInfoTime);
					} else if (respConfigParser.getName().equals(XSPD_RESPTAG_STATUSREPORTINFO_RANGE)) {
						respConfigParser.next();
						szStatusReportInfoRange = respConfigParser.getText();
						if (szStatusReportInfoRange != null)
							FileLog.DEBUG.H("szStatusReportInfoRange = " + szStatusReportInfoRange);
					}				
					break;	
				case XmlPullParser.END_TAG:
					break;	
				case XmlPullParser.TEXT:
					break;						
				}
				// After a match the inner next has already consumed the text event, so this step
				// moves past it to the end tag.
				nRespConfigEventTyp = respConfigParser.next();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Same pull loop as getParsingRespConfig, for the code, message, retry and responseURI tags,
	 * logged at error level. Comparing constant.equals(name) yields false rather than throwing if
	 * getName returns null.
	 */
	public void getParsingRespErr(InputStream respInputStream) throws XmlPullParserException{
		XmlPullParser respParser = null;
		int nRespEventTyp = 0;
		
		try {
			XmlPullParserFactory respParserFactory = XmlPullParserFactory.newInstance();
			respParserFactory.setNamespaceAware(true);
			respParser = respParserFactory.newPullParser();			
			respParser.setInput(respInputStream, "utf-8");
			
			nRespEventTyp = respParser.getEventType();
			while (nRespEventTyp != XmlPullParser.END_DOCUMENT) {				
				switch (nRespEventTyp) {	
				case XmlPullParser.START_DOCUMENT:
					break;	
				case XmlPullParser.START_TAG:		
					// A null name cannot match here, so non-tag oddities fall through without an
					// exception.
					if (XSPD_RESPTAG_CODE.equals(respParser.getName())) {			
						respParser.next();					
						szErrCode = respParser.getText();					
						if (szErrCode != null)
							FileLog.DEBUG.E("szErrCode = " + szErrCode);
					} else if (XSPD_RESPTAG_MESSAGE.equals(respParser.getName())) {					
						respParser.next();					
						szErrMsg = respParser.getText();					
						if (szErrMsg != null)
							FileLog.DEBUG.E("szErrMsg = " + szErrMsg);
					} else if (XSPD_RESPTAG_RETRY.equals(respParser.getName())) {					
						respParser.next();					
						szErrRetry = respParser.getText();					
						if (szErrRetry != null)
							FileLog.DEBUG.E("szErrRetry = " + szErrRetry);
					} else if (XSPD_RESPTAG_RESPONSE_URI.equals(respParser.getName())) {					
						respParser.next();					
						szErrResURI = respParser.getText();					
						if (szErrResURI != null)
							FileLog.DEBUG.E("szErrResURI = " + szErrResURI);
					}
					break;	
				case XmlPullParser.END_TAG:
					break;	
				case XmlPullParser.TEXT:
					break;						
				}
				// Advances past the event that the matched branch left as current.
				nRespEventTyp = respParser.next();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the value from the most recent getParsingRespConfig call that contained this tag, or
	 * null if none has.
	 */
	public static String getResponsePollingInfoUrl() {
		return szPollingInfoUrl;
	}
	public static String getResponsePollingInfoOrgUrl() {
		return szPollingInfoOrgUrl;
	}
	public static String getResponsePollingInfoFileName() {
		return szpollingInfoFileName;
	}
	
	/**
	 * Returned as raw text; no number parsing or range check is done here.
	 */
	public static String getResponseStatusReportInfoPeriod() {
		return szStatusReportInfoPeriod;
	}
	public static String getResponseStatusReportInfoTime() {
		return szStatusReportInfoTime;
	}
	public static String getResponseStatusReportInfoRange() {
		return szStatusReportInfoRange;
	}
		
	/**
	 * Returns the last code parsed by getParsingRespErr, or null if none; it is not cleared after
	 * a successful exchange.
	 */
	public static String getResponseErrorCode() {
		return szErrCode;
	}
	public static String getResponseErrorRetry() {
		return szErrRetry;
	}
	/**
	 * Same lifetime as the error code: it persists across calls until a later error response
	 * replaces it.
	 */
	public static String getResponseErrorResponseURI() {
		return szErrResURI;
	}
}

/*
 * Parses the server's version response, updates the stored service type when the server offers
 * newer policies for this OS version, and passes the polling and status report settings on to
 * XPollingAgent. getParsingVersionInfo reads the XML into an XPollingXML holder, compares server
 * policy versions with the device's, and then calls xpollingSaveXMLData, which schedules the next
 * alarms. A null input, a parse failure or a runtime error instead schedules the default polling
 * time through XPollingAgent. The agent and the holder are kept in fields and reused across calls.
 */
package com.norrora.polling;

import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.db.XDBSpdAdp;
import com.sec.android.norrora.aasa.AASAUpdater;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XPollingXml {

	/**
	 * Element and attribute names expected in the response; DOM lookups match them exactly,
	 * including case.
	 */
	private static final String XPOLLINT_TAG_POLICY = "policy";
	private static final String XPOLLINT_TAG_POLICY_VERSION = "policyVer";
	private static final String XPOLLINT_TAG_ANDROID_VERSION = "androidVer";
	private static final String XPOLLINT_TAG_MODEL = "model";
	private static final String XPOLLINT_TAG_URL = "url";
	private static final String XPOLLINT_TAG_ORGURL = "orgUrl";
	private static final String XPOLLINT_TAG_FILENAME = "fileName";
	private static final String XPOLLINT_TAG_VERSION = "version";
	private static final String XPOLLINT_TAG_POLLING = "polling";
	private static final String XPOLLINT_TAG_PERIOD_UNIT = "periodUnit";
	private static final String XPOLLINT_TAG_PERIOD = "period";
	private static final String XPOLLINT_TAG_TIME = "time";
	private static final String XPOLLINT_TAG_RANGE = "range";
	private static final String XPOLLINT_TAG_STATUS_REPORT = "statusReport";	
	private static final String XPOLLINT_TAG_AASAPOLICY = "aasaPolicy";	
	private static final String XPOLLINT_TAG_OS_VERSION = "osVer";	
	
	/**
	 * Created on first use and reused. The holder is never cleared, so a value absent from a later
	 * response keeps the value parsed earlier.
	 */
	XPollingAgent pollingAgent = null;
	XPollingXML pollingxml = null;
	
//------------------------------------------------------------------------------
//  getParsingVersionInfo
//------------------------------------------------------------------------------
	public void getParsingVersionInfo(InputStream content) {
		if (pollingAgent == null) {
			pollingAgent = new XPollingAgent();
		}
		if (pollingxml == null) {
			pollingxml = new XPollingXML();
		}
		
        // Read once per call. A server entry is compared only when its OS version string equals
        // osVer exactly.
        String osVer = XDMTargetAdapter.xdmGetTargetOSVersion();
        String policyVer = XSPDAdapter.xspdGetLatestPolicyVersion();
        String aasaVer = AASAUpdater.getAASAPolicyVersion();

		try {
			if (content != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// refuse DOCTYPE declarations so external entities are never resolved
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// Reached when the factory does not support that feature; entity reference
					// expansion is turned off instead.
					factory.setExpandEntityReferences(false);
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(content);
				
				if (doc != null) {
					Element root = doc.getDocumentElement();
					
					if (root != null) {
						// The root search covers the whole tree, and item(0) is null when the tag
						// is missing. A missing url, orgUrl or fileName therefore raises a
						// NullPointerException, which the RuntimeException catch turns into the
						// default polling time only.
						pollingxml.url = root.getElementsByTagName(XPOLLINT_TAG_URL).item(0).getTextContent();
						pollingxml.orgurl = root.getElementsByTagName(XPOLLINT_TAG_ORGURL).item(0).getTextContent();
						pollingxml.filename = root.getElementsByTagName(XPOLLINT_TAG_FILENAME).item(0).getTextContent();


						FileLog.DEBUG.H("<" + XPOLLINT_TAG_URL + "> " + pollingxml.url);
						FileLog.DEBUG.H("<orgurl> " + pollingxml.orgurl);
						FileLog.DEBUG.H("<filename> " + pollingxml.filename);

						// policy
						NodeList policy = root.getElementsByTagName(XPOLLINT_TAG_POLICY);
						if (policy.getLength() > 0) {
							Element info = (Element) policy.item(0);
							// model is required once a policy section exists, and only the first
							// policy element is read.
							pollingxml.model = info.getElementsByTagName(XPOLLINT_TAG_MODEL).item(0).getTextContent();
							FileLog.DEBUG.H("<Policy><" + XPOLLINT_TAG_MODEL + "> " + pollingxml.model);
							NodeList version = info.getElementsByTagName(XPOLLINT_TAG_VERSION);
							
							int versionCnt = version.getLength();
							if (versionCnt > 0) {
								// The arrays are sized to the version count and replaced, not
								// merged, on each parse.
								pollingxml.androidVer = new String[versionCnt];
								pollingxml.policyVer = new String[versionCnt];
								for (int i = 0; i < versionCnt; i++) {
									Element versionElement = (Element) version.item(i);
									pollingxml.policyVer[i] = versionElement.getAttribute(XPOLLINT_TAG_POLICY_VERSION);
									pollingxml.androidVer[i] = versionElement.getAttribute(XPOLLINT_TAG_ANDROID_VERSION);
									FileLog.DEBUG.H("<Policy><" + XPOLLINT_TAG_POLICY_VERSION + "> " + pollingxml.policyVer[i]);
									FileLog.DEBUG.H("<Policy><" + XPOLLINT_TAG_ANDROID_VERSION + "> " + pollingxml.androidVer[i]);

		        					if (pollingxml.androidVer[i] != null && osVer.compareTo(pollingxml.androidVer[i]) == 0){

		        						// The fourth "_"-separated part of each version is
		        						// compared as hex; "a_b_c_1F" gives 31. Fewer than four
		        						// parts throw an index error, which aborts the parse
		        						// through the RuntimeException catch.
		        						String[] SerPolicyVer = pollingxml.policyVer[i].split("_");
		        						String[] DevPolicyVer =   policyVer.split("_");

		        						long nSerVersion = Long.valueOf(SerPolicyVer[3],16); //change hex to long
		        	        					long nDevVersion = Long.valueOf(DevPolicyVer[3],16);
		        							        	        					
		        						// Only a strictly newer server version marks the service
		        						// type; an equal or older one leaves it as stored.
		        						if(nSerVersion > nDevVersion){
		        							XDBSpdAdp.xdbSetServiceType("SPD");
		        						}
		        					}
								}
							}							
						}

						// aasaPolicy
						NodeList aasapolicy = root.getElementsByTagName(XPOLLINT_TAG_AASAPOLICY);
						int aasapolicyCnt = aasapolicy.getLength();
						if (aasapolicyCnt > 0) {
							// Each aasaPolicy element replaces the arrays, so after the loop they
							// hold only the last element's versions, while service type updates
							// come from every element.
							for (int idx = 0; idx < aasapolicyCnt; idx++) {
								Element info = (Element)aasapolicy.item(idx);
								NodeList version = info.getElementsByTagName(XPOLLINT_TAG_VERSION);
								int versionCnt = version.getLength();
								if (versionCnt > 0) {
									pollingxml.aasaosVer = new String[versionCnt];
									pollingxml.aasapolicyVer = new String[versionCnt];
									for (int i = 0; i < versionCnt; i++) {
										Element versionElement = (Element) version.item(i);
										pollingxml.aasapolicyVer[i] = versionElement.getAttribute(XPOLLINT_TAG_POLICY_VERSION);
										pollingxml.aasaosVer[i] = versionElement.getAttribute(XPOLLINT_TAG_OS_VERSION);
										FileLog.DEBUG.H("<" + XPOLLINT_TAG_AASAPOLICY + "><" + XPOLLINT_TAG_POLICY_VERSION + "> " + pollingxml.aasapolicyVer[i]);
										FileLog.DEBUG.H("<" + XPOLLINT_TAG_AASAPOLICY + "><" + XPOLLINT_TAG_OS_VERSION + "> " + pollingxml.aasaosVer[i]);
	        							if (pollingxml.aasapolicyVer[i] != null && osVer.compareTo(pollingxml.aasaosVer[i]) == 0){
	        								// Here the second "_"-separated part is the hex
	        								// version; "x_2A" gives 42.
	        								String[] SerAasaVer =   pollingxml.aasapolicyVer[i].split("_");
	        								String[] DevAasaVer = aasaVer.split("_");
	        								
	        								long nSerVersion = Long.valueOf(SerAasaVer[1],16); //change hex to long
	        	        					long nDevVersion = Long.valueOf(DevAasaVer[1],16);
	        	        							        	        					
	        								if(nSerVersion > nDevVersion){
	        									// The policy section runs first, so "SPD" set
	        									// earlier in the same parse becomes "SPD+AASA";
	        									// otherwise the stored type decides.
	        									if(XDBSpdAdp.xdbGetServiceType().contains("SPD")){
	        										XDBSpdAdp.xdbSetServiceType("SPD+AASA");
	        									}else{
	        										XDBSpdAdp.xdbSetServiceType("AASA");
	        									}
	        								}
	        							}	        							
									}
								}
							}
						}
						
						// polling
						NodeList polling = root.getElementsByTagName(XPOLLINT_TAG_POLLING);
						if (polling.getLength() > 0) {
							Element info = (Element) polling.item(0);
							// All four children are required once a polling section exists. The
							// values stay raw text and are checked when saved.
							pollingxml.periodunit = info.getElementsByTagName(XPOLLINT_TAG_PERIOD_UNIT).item(0).getTextContent();
							pollingxml.period = info.getElementsByTagName(XPOLLINT_TAG_PERIOD).item(0).getTextContent();
							pollingxml.time = info.getElementsByTagName(XPOLLINT_TAG_TIME).item(0).getTextContent();
							pollingxml.range = info.getElementsByTagName(XPOLLINT_TAG_RANGE).item(0).getTextContent();

							FileLog.DEBUG.H("<" + XPOLLINT_TAG_POLLING + "><periodunit> " + pollingxml.periodunit);
							FileLog.DEBUG.H("<" + XPOLLINT_TAG_POLLING + "><" + XPOLLINT_TAG_PERIOD + "> " + pollingxml.period);
							FileLog.DEBUG.H("<" + XPOLLINT_TAG_POLLING + "><" + XPOLLINT_TAG_TIME + "> " + pollingxml.time);
							FileLog.DEBUG.H("<" + XPOLLINT_TAG_POLLING + "><" + XPOLLINT_TAG_RANGE + "> " + pollingxml.range);
						}
						
						// Status Report
						NodeList statusReport = root.getElementsByTagName(XPOLLINT_TAG_STATUS_REPORT);
						if (statusReport.getLength() > 0) {
							Element info = (Element) statusReport.item(0);
							// The report section has no unit and reuses the period, time and range
							// names, scoped to this element.
							pollingxml.reportperiod = info.getElementsByTagName(XPOLLINT_TAG_PERIOD).item(0).getTextContent();
							pollingxml.reporttime = info.getElementsByTagName(XPOLLINT_TAG_TIME).item(0).getTextContent();
							pollingxml.reportrange = info.getElementsByTagName(XPOLLINT_TAG_RANGE).item(0).getTextContent();
							FileLog.DEBUG.H("<" + XPOLLINT_TAG_STATUS_REPORT + "><" + XPOLLINT_TAG_PERIOD + "> " + pollingxml.reportperiod);
							FileLog.DEBUG.H("<" + XPOLLINT_TAG_STATUS_REPORT + "><" + XPOLLINT_TAG_TIME + "> " + pollingxml.reporttime);
							FileLog.DEBUG.H("<" + XPOLLINT_TAG_STATUS_REPORT + "><" + XPOLLINT_TAG_RANGE + "> " + pollingxml.reportrange);
						}						
						// Runs even when the polling or statusReport section is absent.
						// xpollingSaveXMLData then keeps the stored values for fields that are
						// not positive integer text.
						pollingAgent.xpollingSaveXMLData(pollingxml);
					} else {
						XPollingAgent.xpollingDefaultPollingTime();
						FileLog.DEBUG.I("root is null");
					}
				} else {
					XPollingAgent.xpollingDefaultPollingTime();
					FileLog.DEBUG.I("doc is null");
				}
			} else {
				XPollingAgent.xpollingDefaultPollingTime();
				FileLog.DEBUG.I("InputStream is null");
			}
		} catch (ParserConfigurationException e) {
			XPollingAgent.xpollingDefaultPollingTime();
			FileLog.DEBUG.printStackTrace(e);
		} catch (SAXException e) {
			XPollingAgent.xpollingDefaultPollingTime();
			FileLog.DEBUG.printStackTrace(e);
		} catch (IOException e) {
			XPollingAgent.xpollingDefaultPollingTime();
			FileLog.DEBUG.printStackTrace(e);
		} catch (RuntimeException e) {
			XPollingAgent.xpollingDefaultPollingTime();
			FileLog.DEBUG.printStackTrace(e);
		}
	}
	

	/**
	 * Raw text from one response, read directly by XPollingAgent in the same package; null means
	 * the value was never parsed.
	 */
	public static class XPollingXML{
		String[] policyVer = null;
		String[] androidVer = null;
		String[] aasapolicyVer = null;
		String[] aasaosVer = null;
		
		String	url = null; 		//XPOLLINT_TAG_URL = "url";
		String	orgurl = null;	//XPOLLINT_TAG_ORGURL = "orgUrl";
		String	filename = null;	//XPOLLINT_TAG_FILENAME = "fileName";
		String	model = null;	//XPOLLINT_TAG_MODEL = "model";
		String	periodunit = null;	//XPOLLINT_TAG_PERIOD_UNIT = "periodUnit";
		String	period = null;	//XPOLLINT_TAG_PERIOD = "period";
		String	time = null;	//XPOLLINT_TAG_TIME = "time";
		String	range = null;	//XPOLLINT_TAG_RANGE = "range";
		/**
		 * Status report values, filled from the period, time and range of the statusReport
		 * section.
		 */
		String	reportperiod = null;
		String	reporttime = null;
		String	reportrange = null;
	}
}

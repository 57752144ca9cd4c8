/*
 * Schedules the device's next version polling time and status report time from server settings,
 * and keeps both in the polling record of the database. XPollingXml hands parsed server values to
 * xpollingSaveXMLData. That method fills any empty or invalid value from the stored record,
 * computes both times, and starts alarm 0 for polling and alarm 1 for the status report. The
 * static helpers rebuild the version URLs, check whether a stored polling time is still ahead, and
 * fall back to a random time on the next day when no usable time exists. Each write loads the
 * record, changes some fields and saves it back whole.
 */
package com.norrora.polling;

import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.XDMBroadcastReceiver;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.adapter.XSPDAdapter;
import com.norrora.db.XDBPollingAdp;
import com.norrora.db.XDBPollingInfo;
import com.norrora.eng.core.XDMMsg;
import com.norrora.interfaces.XCommonInterface;
import com.norrora.interfaces.XEventInterface;
import com.norrora.interfaces.XPollingInterface;
import com.norrora.spd.XSPDXml;
import com.sec.android.norrora.log.FileLog;

import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Instance fields hold the values of one server response only while xpollingSaveXMLData runs. A
 * fresh instance has them all zero or null, which xpollingNextReportTime treats as a signal to
 * read from the database.
 */
public class XPollingAgent implements XEventInterface, XPollingInterface, XCommonInterface {
	/**
	 * Each value comes from the response or, when that value is empty or not a positive integer,
	 * from the database. The two next-time methods read them.
	 */
	private String mUrl;
	private String mOrgUrl;
	private String mFilename;
	/**
	 * "hour" or "min" give a fixed offset from now; any other text makes mPeriod count days.
	 */
	private String mPeriodUnit;
	private int mPeriod;
	private int mTime;
	private int mRange;
	private int mReportPeriod;
	private int mReportTime;
	private int mReportRange;

//------------------------------------------------------------------------------
//	xpollingUpdateInfo
// 
//	<Static Function>
//	Description :  save polling and status report information response from server info DB
//		
//------------------------------------------------------------------------------
	public static void xpollingUpdateInfo() {
		// Copies the URLs, the file name and the status report values from the last parsed
		// response into the stored record; polling period fields and next times stay as stored. If
		// a report value is not a number, the values after it keep their stored values, yet the
		// record is still saved.
		XDBPollingInfo pollingInfo = XDBPollingAdp.xdbGetPollingInfo();

		pollingInfo.m_szFileName = XSPDXml.getResponsePollingInfoFileName();
		pollingInfo.m_szOrgVersionUrl = XSPDXml.getResponsePollingInfoOrgUrl();
		pollingInfo.m_szVersionUrl = XSPDXml.getResponsePollingInfoUrl();

		try {
			pollingInfo.nReportPeriod = Integer.valueOf(XSPDXml.getResponseStatusReportInfoPeriod());
			pollingInfo.nReportTime = Integer.valueOf(XSPDXml.getResponseStatusReportInfoTime());
			pollingInfo.nReportRange = Integer.valueOf(XSPDXml.getResponseStatusReportInfoRange());
		} catch (NumberFormatException e) {
			FileLog.DEBUG.printStackTrace(e);
		}
		XDBPollingAdp.xdbSetPollingInfo(pollingInfo);
	}

//------------------------------------------------------------------------------
//	xpollingMakeUrl
// 
//	<Static Function>
//	Description :  make url as arguments using DB information	
//		
//------------------------------------------------------------------------------
	
	public static String xpollingMakeOrgUrl() {
		// The base is joined with no separator added, so it must end with one: base "B/", model
		// "M" and file "F" give "B/M/F".
		String pollingurl = XDBPollingAdp.xdbGetPollingOrgVersionUrl();
		pollingurl = pollingurl.concat(XDMTargetAdapter.xdmGetTargetModel()).concat("/");
		pollingurl = pollingurl.concat(XDBPollingAdp.xdbGetPollingVersionFile());
		return pollingurl;
	}

	public static String xpollingMakeUrl() {
		// Same as xpollingMakeOrgUrl with the custom code as an extra path part: "B/", "M", "C"
		// and "F" give "B/M/C/F".
		String pollingurl = XDBPollingAdp.xdbGetPollingVersionUrl();
		pollingurl = pollingurl.concat(XDMTargetAdapter.xdmGetTargetModel()).concat("/");
		pollingurl = pollingurl.concat(XDMTargetAdapter.xdmGetTargetCustomCode()).concat("/");
		pollingurl = pollingurl.concat(XDBPollingAdp.xdbGetPollingVersionFile());
		return pollingurl;
	}
//------------------------------------------------------------------------------
//	xpollingCheckVersionInfo
// 
//	<Static Function>
//	Description :  check polling time and set polling and status report data
//		
//------------------------------------------------------------------------------

	public static boolean xpollingCheckVersionInfo() {
		// Returns true only when the stored polling time has already passed and the super key is
		// off. A zero, missing or future time is handled inside xpollingCheckTimer and returns
		// false here. With the super key on, an elapsed time is only pushed to a new default time.
		FileLog.DEBUG.I("");
		boolean bRtn = false;

		if(!xpollingCheckTimer())
		{
			if(XSPDAdapter.xspdIsSuperKeyEnabled()) {
				xpollingDefaultPollingTime();
				FileLog.DEBUG.E(" xspdIsSuperKeyEnabled()");
			} else {
				if(XDMBroadcastReceiver.xdmSPDFirstCheckOption())
				{
					// The RC version request is sent only when the first-check option is set, but
					// true is returned either way.
					XDMMsg.xdmSendRCMessage(XEVENT_RC_GET_VERSION, null, null);
				}
				bRtn = true;
			}
		}
		return bRtn;
	}

//------------------------------------------------------------------------------
//	xpollingSaveXMLData
// 
//	<Public Function>
//	Description :  save polling and status report information response from DM server to DB
//		
//------------------------------------------------------------------------------
	public void xpollingSaveXMLData(XPollingXml.XPollingXML xmldata) {
		// Text values fall back to the stored ones when null or empty.
		if (TextUtils.isEmpty(xmldata.url)) {
			mUrl = XDBPollingAdp.xdbGetPollingVersionUrl();
		} else {
			mUrl = xmldata.url;
		}

		if (TextUtils.isEmpty(xmldata.orgurl)) {
			mOrgUrl = XDBPollingAdp.xdbGetPollingOrgVersionUrl();
		} else {
			mOrgUrl = xmldata.orgurl;
		}

		if (TextUtils.isEmpty(xmldata.filename)) {
			mFilename = XDBPollingAdp.xdbGetPollingVersionFile();
		} else {
			mFilename = xmldata.filename;		
		}

		if (TextUtils.isEmpty(xmldata.periodunit)) {
			mPeriodUnit = XDBPollingAdp.xdbGetPollingPeriodUnit();
		} else {
			mPeriodUnit = xmldata.periodunit;
		}

		// Zero or negative numbers fall back to the DB value, and so do empty or non-numeric
		// strings.
		if (xpollingParseInt(xmldata.period) <= 0) {
			mPeriod = XDBPollingAdp.xdbGetPollingPeriod();
		} else {
			mPeriod = Integer.valueOf(xmldata.period);
		}

		if (xpollingParseInt(xmldata.time) <= 0) {
			mTime = XDBPollingAdp.xdbGetPollingTime();
		} else {
			mTime = Integer.valueOf(xmldata.time);
		}

		if (xpollingParseInt(xmldata.range) <= 0) {
			mRange = XDBPollingAdp.xdbGetPollingRange();
		} else {
			mRange = Integer.valueOf(xmldata.range);
		}

		if (xpollingParseInt(xmldata.reportperiod) <= 0) {
			mReportPeriod = XDBPollingAdp.xdbGetPollingReportPeriod();
		} else {
			mReportPeriod = Integer.valueOf(xmldata.reportperiod);
		}

		if (xpollingParseInt(xmldata.reporttime) <= 0) {
			mReportTime = XDBPollingAdp.xdbGetPollingReportTime();
		} else {
			mReportTime = Integer.valueOf(xmldata.reporttime);
		}

		if (xpollingParseInt(xmldata.reportrange) <= 0) {
			mReportRange = XDBPollingAdp.xdbGetPollingReportRange();
		} else {
			mReportRange = Integer.valueOf(xmldata.reportrange);
		}

		XDBPollingInfo pollingInfo = XDBPollingAdp.xdbGetPollingInfo();
		// Made before the record is filled in, because xpollingNextReportTime reads the record
		// again into this same object.
		long nextreporttime = (pollingInfo.m_nextreporttime == 0) ? xpollingNextReportTime() : 0;
		pollingInfo.m_szOrgVersionUrl = mOrgUrl;
		pollingInfo.m_szVersionUrl = mUrl;
		pollingInfo.m_szFileName = mFilename;
		pollingInfo.m_szPeriodUnit = mPeriodUnit;
		pollingInfo.nPeriod = mPeriod;
		pollingInfo.nTime = mTime;
		pollingInfo.nRange = mRange;
		pollingInfo.nReportPeriod = mReportPeriod;
		pollingInfo.nReportTime = mReportTime;
		pollingInfo.nReportRange = mReportRange;

		// The polling time is recomputed and its alarm restarted on every response, unlike the
		// report time below.
		pollingInfo.m_nextpollingtime = xpollingNextPollingTime();
		XDMApplication.xdmStartAlarm(0, pollingInfo.m_nextpollingtime);

		// A stored report time that is not zero is kept as is, so a new response does not move a
		// pending report; only a missing one is scheduled.
		if (pollingInfo.m_nextreporttime == 0) {
			pollingInfo.m_nextreporttime = nextreporttime;
			XDMApplication.xdmStartAlarm(1, pollingInfo.m_nextreporttime);
		} else {
			FileLog.DEBUG.I("Next StatusReport Time:" + XDMApplication.xdmDisplayAlarmTime(pollingInfo.m_nextreporttime));
		}
		// Saved after the alarms start; the record carries both times so xpollingCheckTimer can
		// restore the polling alarm later.
		XDBPollingAdp.xdbSetPollingInfo(pollingInfo);
	}

	/**
	 * Null, empty or non-numeric text gives 0, which callers treat like any non-positive value and
	 * replace with the database value.
	 */
	private static int xpollingParseInt(String value) {
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

//------------------------------------------------------------------------------
//	xpollingNextPollingTime
// 
//	<Private Function>
//	Description :  make next polling timer information in milliseconds
//		
//------------------------------------------------------------------------------
	private long xpollingNextPollingTime() {
		// For "hour" and "min" the result is now plus mPeriod units; for example, period 6 in
		// hours adds 21,600,000 ms. Otherwise it is mPeriod days ahead at a random hour in [mTime,
		// mTime + range), with a random minute and second. Any exception is logged and 0 is
		// returned.
		long nextpollingTime = 0;

		try {
			long currentTime = System.currentTimeMillis();
			Random rnd = new Random();

			if ("hour".equals(mPeriodUnit)) {
				// The long literals keep the product in long, so a large mPeriod does not overflow
				// int.
				nextpollingTime = currentTime + (mPeriod * 60L * 60L * 1000L);
			} else if ("min".equals(mPeriodUnit)) {
				nextpollingTime = currentTime + (mPeriod * 60L * 1000L);
			} else {
				int range = mRange;

				// nextInt needs a positive bound, and a negative one throws into the catch below,
				// giving 0. With range 1 the hour is exactly mTime.
				if (range == 0) {
					FileLog.DEBUG.I("Range can't be zero. set to default range, 1");
					range = 1;
				}

				GregorianCalendar c = new GregorianCalendar();
				c.setTimeInMillis(currentTime);
				c.add(c.DATE, mPeriod);
				// GregorianCalendar is lenient by default, so hours past 23 roll into the next
				// day: mTime 22 and range 4 can give hour 25, which becomes 01 the day after.
				c.set(c.HOUR_OF_DAY, mTime + rnd.nextInt(range));
				c.set(c.MINUTE, rnd.nextInt(60));
				c.set(c.SECOND, rnd.nextInt(60));
				nextpollingTime = c.getTimeInMillis();
			}
			FileLog.DEBUG.I("Next Polling Time:" + XDMApplication.xdmDisplayAlarmTime(nextpollingTime));
		} catch (Exception e) {
			FileLog.DEBUG.printStackTrace(e);
		}
		return nextpollingTime;
	}

//------------------------------------------------------------------------------
//	xpollingNextReportTime
// 
//	<Private Function>
//	Description :  make next status report timer information in milliseconds 
//		
//------------------------------------------------------------------------------
	private long xpollingNextReportTime() {
		// Unlike polling, a report time already stored and still in the future wins over a freshly
		// computed one.
		long nextreportTime = 0;
		int nReportPeriod = mReportPeriod;
		int nReportTime = mReportTime;
		int nReportRange = mReportRange;

		// Zero fields, as in the fresh instance made by xPollingReportReStartAlarm, are read from
		// the database.
		if (mReportPeriod == 0) {
			nReportPeriod = XDBPollingAdp.xdbGetPollingReportPeriod();
		}

		if (nReportTime == 0) {
			nReportTime = XDBPollingAdp.xdbGetPollingReportTime();
		}

		if (nReportRange == 0) {
			nReportRange = XDBPollingAdp.xdbGetPollingReportRange();
		}

		try {
			long currentTime = System.currentTimeMillis();
			XDBPollingInfo pollingInfo = XDBPollingAdp.xdbGetPollingInfo();

			// A report time still ahead of now is returned unchanged, so restarting does not shift
			// it.
			if (currentTime < pollingInfo.m_nextreporttime) {
				nextreportTime = pollingInfo.m_nextreporttime;
			} else {
				Random rnd = new Random();
				int range = nReportRange;

				if (range == 0) {
					FileLog.DEBUG.I("Range can't be zero. set to default range, 1");
					range = 1;
				}

				GregorianCalendar c = new GregorianCalendar();
				c.setTimeInMillis(currentTime);
				c.add(c.DATE, nReportPeriod);
				// For example, period 1, time 3 and range 2 give tomorrow between 03:00:00 and
				// 04:59:59.
				c.set(c.HOUR_OF_DAY, rnd.nextInt(range) + nReportTime);
				c.set(c.MINUTE, rnd.nextInt(60));
				c.set(c.SECOND, rnd.nextInt(60));
				nextreportTime = c.getTimeInMillis();
				FileLog.DEBUG.I("Next StatusReport Time:" + XDMApplication.xdmDisplayAlarmTime(nextreportTime));
			}
		} catch (Exception e) {
			FileLog.DEBUG.printStackTrace(e);
		}
		return nextreportTime;
	}

//------------------------------------------------------------------------------
//	xpollingCheckTimer
// 
//	<Private Function>
//	Description :  check polling timer information using saved polling data
//		
//------------------------------------------------------------------------------
	private static boolean xpollingCheckTimer() {
		// Returns true when it has already scheduled a polling alarm: the default one for a
		// missing record or a zero time, or the stored future time restarted. It schedules the
		// default time and returns false when the stored time has passed, which tells the caller
		// that polling is due.
		boolean bRtn = false;
		FileLog.DEBUG.I("");
		XDBPollingInfo pollingInfo = XDBPollingAdp.xdbGetPollingInfo();
		long savedpollingtime = 0;
		long currentTime = System.currentTimeMillis();
		
		if (pollingInfo != null) {
			savedpollingtime = pollingInfo.m_nextpollingtime;

			if (savedpollingtime == 0) {
				xpollingDefaultPollingTime();
				bRtn = true;
			}
			else {
				FileLog.DEBUG.I("savedpollingtime : " + XDMApplication.xdmDisplayAlarmTime(savedpollingtime));
				FileLog.DEBUG.I("currentTime : " + XDMApplication.xdmDisplayAlarmTime(currentTime));

				// A future time only needs its alarm restarted; the record is written back
				// unchanged.
				if (savedpollingtime > currentTime) {
					FileLog.DEBUG.I("Restart Timer..");
					XDMApplication.xdmStartAlarm(0, pollingInfo.m_nextpollingtime);
					XDBPollingAdp.xdbSetPollingInfo(pollingInfo);
					bRtn = true;
				} else {
					xpollingDefaultPollingTime();
				}
			}
		} else {
			xpollingDefaultPollingTime();
			bRtn = true;
		}
		return bRtn;
	}
	
	

	/**
	 * Reschedules the status report alarm from stored settings. The new instance has zero fields,
	 * so xpollingNextReportTime reads period, time and range from the database and keeps a stored
	 * time that is still ahead.
	 */
	public static void xPollingReportReStartAlarm()
	{
		FileLog.DEBUG.I("");
		XPollingAgent pollingAgent = new XPollingAgent();
		
		long NextReportAlarm = pollingAgent.xpollingNextReportTime();
    	// Stored before the alarm starts, so the record matches alarm 1.
    	XDBPollingAdp.xdbSetPollingStatusReportTime(NextReportAlarm);    	
        XDMApplication.xdmStartAlarm(1, NextReportAlarm);
	}

//------------------------------------------------------------------------------
//	xpollingDefaultPollingTime
// 
//	<Public Function>
//	Description :  if polling time is not set, set default polling time
//		
//------------------------------------------------------------------------------
	public static void xpollingDefaultPollingTime() {
		// Picks tomorrow at a random time from 15:00:00 to 23:59:59; called on day D, it yields a
		// time on D+1 between those hours. Only the next polling time changes in the record;
		// intervals and the report time stay as stored.
		long defaultpollingTime = 0;
		FileLog.DEBUG.I("");
		
		try {
			long currentTime = System.currentTimeMillis();
			Random rnd = new Random();
			GregorianCalendar c = new GregorianCalendar();
			c.setTimeInMillis(currentTime);
			c.add(c.DATE, 1);
			c.set(c.HOUR_OF_DAY, rnd.nextInt(9) + 15);
			c.set(c.MINUTE, rnd.nextInt(60));
			c.set(c.SECOND, rnd.nextInt(60));
			defaultpollingTime = c.getTimeInMillis();
		} catch (Exception e) {
			FileLog.DEBUG.printStackTrace(e);
		} 
		
		XDBPollingInfo pollingInfo = XDBPollingAdp.xdbGetPollingInfo();
		pollingInfo.m_nextpollingtime = defaultpollingTime;

		XDMApplication.xdmStartAlarm(0, pollingInfo.m_nextpollingtime);
		FileLog.DEBUG.I("Next Polling Time:" + XDMApplication.xdmDisplayAlarmTime(pollingInfo.m_nextpollingtime));
		XDBPollingAdp.xdbSetPollingInfo(pollingInfo);
		return;
	}
}

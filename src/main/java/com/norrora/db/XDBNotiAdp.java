package com.norrora.db;

import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XNOTIInterface;
import com.sec.android.norrora.log.FileLog;

/**
* @brief Database Manager
* Database API Adapter for notification
*/
public class XDBNotiAdp implements XNOTIInterface, XDBInterface {

	/* @formatter:off */
	
	/********************************************************************/
	/**
	\fn XDBNotiInfo xdbNotiGetInfo()
	\param none : none 
	\return XDBNotiInfo : stored notification info
	\remark Need to customizing
	*/
	/********************************************************************/
	public static XDBNotiInfo xdbNotiGetInfo() {

		// Reads the notification record under id 300. On an exception the default record is
		// returned, but a null read result is returned as null, without the log line.
		XDBNotiInfo NotiInfo = new XDBNotiInfo();

		try {
			NotiInfo = (XDBNotiInfo) XDB.xdbRead(300);

			if( NotiInfo != null ) {
				FileLog.DEBUG.H( String.format("%d, %d, %s", NotiInfo.appId, NotiInfo.uiMode, NotiInfo.m_szSessionId) );
			}

		} catch (Exception e) {
			FileLog.DEBUG.E( e.toString() );
		}
		
		return NotiInfo;
	}

	/********************************************************************/
	/**
	\fn boolean xdbNotiExistInfo()
	\param none : none
	\return true if notification info exists
	\remark Need to customizing
	*/
	/********************************************************************/
	public static boolean xdbNotiExistInfo() {
		boolean bExists = false;

		try{
			// Any exception from the existence check is reported as false.
			bExists = XDB.xdbNotiDbExists(300);

		}catch (Exception e) {
			FileLog.DEBUG.E( e.toString() );
		}

		FileLog.DEBUG.I("Noti Exist : " + bExists);
		return bExists;
	}

	/********************************************************************/
	/**
	\fn xdbNotiInsertInfo(Object Obj)
	\param XDBNotiInfo structure
	\return None
	\remark Need to customizing
	*/
	/********************************************************************/
	public static void xdbNotiInsertInfo(Object Obj)  {
		// The cast and the logging are outside the try, so a null or wrong-type argument throws to
		// the caller.
		XDBNotiInfo NotiInfo = (XDBNotiInfo)Obj;

		FileLog.DEBUG.H( NotiInfo.appId + ", " + NotiInfo.uiMode + ", " + NotiInfo.m_szSessionId );
		FileLog.DEBUG.H( NotiInfo.m_szServerId + ", " + NotiInfo.opMode + ", " + NotiInfo.jobId );

		try {
			XDB.xdbNotiDbInsert(300, NotiInfo);
		} catch(Exception e) {
			FileLog.DEBUG.E( e.toString() );
		}
	}	

	/********************************************************************/
	/**
	\fn xdbNotiDeleteSessionId (String NotiId)
	\param String : session id
	\return None
	\remark Need to customizing
	*/
	/********************************************************************/	
	public static void xdbNotiDeleteSessionId (String NotiId)  {

		try {
			FileLog.DEBUG.H( NotiId );
			// Deletes the rows in store 300 whose session key matches NotiId. The key string is
			// passed exactly as spelled. Failures are only logged.
			XDB.xdbNotiDbDelete(300, "sessinoId", NotiId);
		} catch(Exception e) {
			FileLog.DEBUG.E( e.toString() );
		}
	}
}

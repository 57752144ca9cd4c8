/*
 * Reads the device's selected access point row from the telephony carriers provider into an
 * adapter instance and writes edited values back. xdmAgentAppGetNetInfo picks a row id (the
 * preferred APN first, then a row marked current, else 1). It fills name, APN, proxy, port, user,
 * password and a type field, and records that id in a static shared by all instances.
 * xdmAgentAppProtoSetAccount hands off to the private save, which updates that same row id and the
 * preferred-APN URI and then resets the id to 1, so a read should come before each save. The
 * Context is also static and is kept from the first constructor call.
 */
package com.norrora.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.sec.android.norrora.log.FileLog;

public class XDMTelephonyAdapter
{
    /**
     * Column names are used by position. The code reads and writes only positions 1 to 5, 7 and
     * 14, so reordering entries changes which column each field maps to.
     */
    private static final String[] APN_PROJECTION = {
        "_id",        
        "name",       
        "apn",        
        "proxy",      
        "port",       
        "user",       
        "server",     
        "password",   
        "mmsc",       
        "mcc",        
        "mnc",        
        "numeric",    
        "mmsproxy",   
        "mmsport",    
        "authtype"    // 14
    };
    
    /**
     * Projection for the preferred-APN query; only the id column is read from it.
     */
    private static final String[] searchProjection = {
        "_id",
        "name",
        "apn",
    };
    
    /**
     * Proxy address and APN default to empty strings and the port to 0, so the save writes nothing
     * for an untouched instance's address fields.
     */
    public static class XDMConnectSetting
    {
        public String m_szPrimaryProxyAddr = "";
        public String m_szApn = "";
        public int nPrimary_proxy_port ;
        
        public XDMConnectSetting()
        {
            m_szPrimaryProxyAddr = "";
        }
    }

    /**
     * Both fields stay null until a row with a non-empty user column is read; the save skips any
     * that are null or empty.
     */
    public static class XDMAuthInfo
    {
        public String szId = null;
        public String szPasswd = null;
    }
    public String szAccountName;
    public String apntype;
    /**
     * Static, so every instance shares the Context stored by the first constructor call.
     */
    private static Context context;
    public String auth;
    private static final Uri APN_CONTENT_URI = Uri.parse("content://telephony/carriers");
    private static final Uri PREFERAPN_URI = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * Row id in the carriers table that the save targets. The read sets it; the save uses it and
     * then resets it to 1, whether or not the update succeeded.
     */
    private static int selectedAPNID = 1;    
    
    public XDMConnectSetting napAddr;
    public XDMAuthInfo authInfo;
            
    /**
     * Set true when the preferred-APN query returns a cursor, false when it returns null or the
     * read throws.
     */
    public static boolean existApn = false;

    
    public XDMTelephonyAdapter(Context pcontext)
    {
        // Later constructors leave the stored Context unchanged, even when given a different one.
        if (context == null)
        context = pcontext;
    }
    
   public static boolean xdmAgentAppGetExistApn()
    {
        return existApn;
    }

   public static void xdmAgentAppSetExistApn(boolean bexist)
    {
        existApn = bexist;
    }   
 
    /**
     * Results go into the passed netInfo, not into this instance. Fields whose column is empty
     * keep their earlier values, so data from a previous read survives. napAddr and authInfo are
     * created only when a non-empty value needs them.
     */
    public void xdmAgentAppGetNetInfo(XDMTelephonyAdapter netInfo)
    {
        // Fallback row id: if neither a preferred nor a current row is found, row 1 is read.
        int pos = 1;
        Cursor _cNetInfo = null;
        Cursor cursor = null;
        Cursor cursor1 = null;

        try 
        {
            cursor = context.getContentResolver().query(PREFERAPN_URI, searchProjection, null, null, null);
          if (cursor != null)
          {
            // Existence is recorded as soon as the provider answers, even if the cursor turns out
            // to have no rows.
            xdmAgentAppSetExistApn(true);

            if (cursor.moveToFirst()) 
             {
                pos = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
             }
             else 
             {
                FileLog.DEBUG.E("there is no enabled apn in PREFERAPN_URI!!!!!!!");
                
                // Fallback when no preferred APN is set: rows whose current column equals '1'.
                cursor1 = context.getContentResolver().query(APN_CONTENT_URI, null, "current" + " =\'" + "1" + "\'", null, null);
                if (cursor1 != null)
                {
                    if (cursor1.getCount() > 0) 
                     {
                        if (cursor1.moveToFirst()) 
                        {
                            // Fills netInfo from the fallback row; the read by id below then reads
                            // the row at pos again and overwrites any non-empty fields.
                            pos = cursor1.getInt(cursor.getColumnIndexOrThrow("_id"));
                            selectedAPNID = pos;
                            FileLog.DEBUG.H("there is no enabled apn in PREFERAPN_URI selectedAPNID=" + selectedAPNID);
                        
                        netInfo.szAccountName = cursor1.getString(cursor1.getColumnIndexOrThrow(APN_PROJECTION[1]));
                        String szTmpAPN = cursor1.getString(cursor1.getColumnIndexOrThrow(APN_PROJECTION[2]));
                        
                        if (TextUtils.isEmpty(szTmpAPN)  == false)
                        {
                            if (netInfo.napAddr == null)
                                netInfo.napAddr = new XDMConnectSetting();
                            
                            netInfo.napAddr.m_szApn = szTmpAPN;
                        }
                        
                        String szTmpProxyAddr = cursor1.getString(cursor1.getColumnIndexOrThrow(APN_PROJECTION[3]));
                        
                        if (TextUtils.isEmpty(szTmpProxyAddr)  == false)
                        {
                            if (netInfo.napAddr == null)
                                netInfo.napAddr = new XDMConnectSetting();
                                netInfo.napAddr.m_szPrimaryProxyAddr = szTmpProxyAddr;
                            
                            FileLog.DEBUG.H("proxy addr is " + netInfo.napAddr.m_szPrimaryProxyAddr);

                            String tmpProxyPort = cursor1.getString(cursor1.getColumnIndexOrThrow(APN_PROJECTION[4]));
                            // The port is reset to 0 only when a proxy address is present, so a
                            // row with no proxy leaves any earlier port in place.
                            netInfo.napAddr.nPrimary_proxy_port = 0;
                            
                            if (TextUtils.isEmpty(tmpProxyPort) == false)
                            {
                                // A non-numeric port throws NumberFormatException, which the outer
                                // catch turns into existApn false, leaving the fields partly
                                // filled.
                                netInfo.napAddr.nPrimary_proxy_port = Integer.valueOf(tmpProxyPort);
                                FileLog.DEBUG.H("proxy port is " + netInfo.napAddr.nPrimary_proxy_port);
                            }
                        }

                        String szTmpUsername = cursor1.getString(cursor1.getColumnIndexOrThrow(APN_PROJECTION[5]));
                        
                        if (TextUtils.isEmpty(szTmpUsername) == false)
                        {
                            if (netInfo.authInfo == null)
                                netInfo.authInfo = new XDMAuthInfo();
                            
                            netInfo.authInfo.szId = szTmpUsername;
                            // The password is read only when the user column is non-empty; a
                            // password without a user is ignored.
                            netInfo.authInfo.szPasswd = cursor1.getString(cursor1.getColumnIndexOrThrow(APN_PROJECTION[7]));
                            
                        }

                    netInfo.apntype = cursor1.getString(cursor1.getColumnIndexOrThrow(APN_PROJECTION[14]));
                       }
                    }
                    else
                    {
                        FileLog.DEBUG.E("there is no enabled apn!!!!!!!");
                    }                   
                }
             }
            
            cursor.close();
            
            // Looks up the chosen id; for example, pos 3 gives the selection _id ='3'. If no row
            // matches, netInfo keeps whatever the fallback branch set.
            _cNetInfo = context.getContentResolver().query(APN_CONTENT_URI, null, "_id" + " =\'" + pos + "\'", null, null);  
            if ((_cNetInfo != null) && (_cNetInfo.getCount() > 0))
            {
                // selectedAPNID is set only when this row exists, so a missing row leaves the
                // previous target id in place.
                if (_cNetInfo.moveToFirst())
                {
                // selectedAPN
                selectedAPNID = pos;
                //APN Name
                netInfo.szAccountName = _cNetInfo.getString(_cNetInfo.getColumnIndexOrThrow(APN_PROJECTION[1]));
                // APN Address
                String szTmpAPN = _cNetInfo.getString(_cNetInfo.getColumnIndexOrThrow(APN_PROJECTION[2]));                
                if (TextUtils.isEmpty(szTmpAPN) == false)
                {
                    if (netInfo.napAddr == null)
                        netInfo.napAddr = new XDMConnectSetting();
                    
                        netInfo.napAddr.m_szApn = szTmpAPN;
                }
                // Proxy Addr
                String szTmpProxyAddr = _cNetInfo.getString(_cNetInfo.getColumnIndexOrThrow(APN_PROJECTION[3]));
                if (TextUtils.isEmpty(szTmpProxyAddr) == false)
                {
                    if (netInfo.napAddr == null)
                        netInfo.napAddr = new XDMConnectSetting();
                    
                        netInfo.napAddr.m_szPrimaryProxyAddr = szTmpProxyAddr;
                        
                    FileLog.DEBUG.H("proxy addr is " + netInfo.napAddr.m_szPrimaryProxyAddr);
                    // Proxy Port
                    String tmpProxyPort = _cNetInfo.getString(_cNetInfo.getColumnIndexOrThrow(APN_PROJECTION[4]));
                        netInfo.napAddr.nPrimary_proxy_port = 0;
                    if (TextUtils.isEmpty(tmpProxyPort) == false)
                    {
                        netInfo.napAddr.nPrimary_proxy_port = Integer.valueOf(tmpProxyPort);
                        FileLog.DEBUG.H("proxy port is " + netInfo.napAddr.nPrimary_proxy_port);

                    }
                }
                // Auth User Name
                String szTmpUsername = _cNetInfo.getString(_cNetInfo.getColumnIndexOrThrow(APN_PROJECTION[5]));
                
                if (TextUtils.isEmpty(szTmpUsername) == false)
                {
                    if (netInfo.authInfo == null)
                        netInfo.authInfo = new XDMAuthInfo();
                    
                        netInfo.authInfo.szId = szTmpUsername;
                        netInfo.authInfo.szPasswd = _cNetInfo.getString(_cNetInfo.getColumnIndexOrThrow(APN_PROJECTION[7]));
                
                }
                netInfo.apntype = _cNetInfo.getString(_cNetInfo.getColumnIndexOrThrow(APN_PROJECTION[14]));
                
                }
                _cNetInfo.close();
            }
          }
          else
          {
            xdmAgentAppSetExistApn(false);          
          }
        }
        catch (Exception e)
        {
            // Any failure, including a bad port, marks the APN as absent, even though netInfo may
            // already hold values.
            xdmAgentAppSetExistApn(false);
            FileLog.DEBUG.printStackTrace(e);
        }
        finally 
        {
            // Cursors are also closed here, which covers exception paths where the earlier close
            // calls were skipped.
            if (_cNetInfo != null)
            {
                _cNetInfo.close();  
            }
            if (cursor != null)
            {
                cursor.close();  
            }
            if (cursor1 != null)
            {
                cursor1.close();  
            }
        }   
    }
    
    /**
     * Returns false when the database update fails.
     */
    public boolean xdmAgentAppProtoSetAccount(int protoAccount, XDMTelephonyAdapter netInfo)
    {
        // Returns true whenever both update calls return without throwing, even if they match no
        // rows.
        return xdmAgentAppSaveNetInfo(netInfo);
    }
    
    /**
     * Builds one ContentValues from netInfo and applies it first to carriers/<selectedAPNID> and
     * then to the preferred-APN URI. Empty or null fields are left out, so their stored values are
     * kept rather than cleared.
     */
    private boolean xdmAgentAppSaveNetInfo(XDMTelephonyAdapter netInfo)
    {
        boolean bRet = false;
        String szParamIndex = String.valueOf(selectedAPNID);
 
        ContentValues values = new ContentValues();
        //APNName
        if (!TextUtils.isEmpty(netInfo.szAccountName))
        {
            values.put(APN_PROJECTION[1], netInfo.szAccountName);
        }
        //NAPADDR
        if( netInfo.napAddr != null  ){
            //APN
            if (!TextUtils.isEmpty(netInfo.napAddr.m_szApn))
            {
                values.put(APN_PROJECTION[2], netInfo.napAddr.m_szApn);
            }
            //Proxy address and port
            if (!TextUtils.isEmpty(netInfo.napAddr.m_szPrimaryProxyAddr))
            {
                if (netInfo.napAddr.m_szPrimaryProxyAddr.equals("0.0.0.0"))
                    values.put(APN_PROJECTION[3], "");
                else
                    values.put(APN_PROJECTION[3],
                    netInfo.napAddr.m_szPrimaryProxyAddr);

                // Port 0 clears the port column. The port is written only when a proxy address is
                // present, so a port without an address is dropped.
                if (netInfo.napAddr.nPrimary_proxy_port == 0)
                    values.put(APN_PROJECTION[4], "");
                else
                    values.put(APN_PROJECTION[4],
                    netInfo.napAddr.nPrimary_proxy_port);

            }
        } else {
            FileLog.DEBUG.E("netInfo.napAddr is Null");
        }
        // Authinfo
        if( netInfo.authInfo != null){
            if (!TextUtils.isEmpty(netInfo.authInfo.szId))
            {
                values.put(APN_PROJECTION[5], netInfo.authInfo.szId);
            }

            if (!TextUtils.isEmpty(netInfo.authInfo.szPasswd))
            {
                values.put(APN_PROJECTION[7], netInfo.authInfo.szPasswd);
            }
        } else {
            FileLog.DEBUG.E("netInfo.authInfo is Null");
        }

        // Written to the column at index 14 of APN_PROJECTION.
        if (!TextUtils.isEmpty(netInfo.apntype))
        {
            values.put(APN_PROJECTION[14], netInfo.apntype);
        } else {
            FileLog.DEBUG.E("netInfo.apntype is Null");
        }

        
        try
        {
            Uri netInfoUri = APN_CONTENT_URI.buildUpon().appendPath(szParamIndex).build();
            int ret = context.getContentResolver().update(netInfoUri, values, null, null);
            FileLog.DEBUG.I("update completed " + ret + " accounts");

            // The same values also go through the preferred-APN URI; its row count is only logged.
            ret = context.getContentResolver().update(PREFERAPN_URI, values, null, null);
            FileLog.DEBUG.I("update completed " + ret + " accounts");
            // Set once both update calls return, regardless of their row counts.
            bRet = true;
        }
        catch (Exception e)
        {
            FileLog.DEBUG.E("Can't update DB");
            FileLog.DEBUG.printStackTrace(e);
        }

        // The reset happens on success and failure alike, so a second save without a new read
        // targets row 1.
        selectedAPNID = 1;
        return bRet;
    }
  
    
}

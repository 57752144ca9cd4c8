package com.norrora.db;

import java.io.Serializable;

/**
* @brief Structure of Phone Database Application
* @remark Need to customizing
*/
public class XDBFumoInfo implements Serializable {
    /**
     * Fixed so that records already serialized into storage stay readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields come in sets of protocol, URL, IP and port for the server, the object download and
     * the status notify addresses.
     */
    public String m_szProtocol = "";
    public String m_szServerUrl = "";
    public String m_szServerIP = "";
    public int m_nServerPort = 0;
    public String m_szObjectDownloadProtocol = "";
    public String m_szObjectDownloadUrl = "";
    public String m_szObjectDownloadIP = "";
    public int m_nObjectDownloadPort = 0;
    public String m_szStatusNotifyProtocol = "";
    public String m_szStatusNotifyUrl = "";
    public String m_szStatusNotifyIP = "";
    public int m_nStatusNotifyPort = 0;
    public String m_szPkgName = "";/*FUMO PKG Name*/
    public String m_szPkgVer = "";/*FUMO PKG Version*/
    public String m_szPkgDesc = "";/*FUMO Description*/
    public String m_szPkgMD5 = "";
    /**
     * The int fields without an initializer start at 0, so m_nStatus and m_nInitiatedType are 0 on
     * a new record.
     */
    public int m_nPkgSize;
    public String m_szProcessId = "";/*FOTA process id*/
    public int m_nStatus;
    public String m_szReportUrl = "";/*Report URL*/
    public boolean m_nDownloadMode = false;/*Download mode*/
    public String m_szCorrelator = "";/*OTA command Correlator [silent mode]*/
    public String m_szResultCode = "";/*Execution result code*/
    public int m_nInitiatedType;
}

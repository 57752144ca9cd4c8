/*
 * Serializable holder of polling settings: the version file's location, a period with its unit, a
 * time and a range for polling and for reporting, plus the next scheduled times, all public and
 * set to defaults by the constructor.
 */
package com.norrora.db;

import com.norrora.interfaces.XPollingInterface;

import java.io.Serializable;

/**
 * Polling 정보를 저장하도록 XDBPollingInfo Class를 생성한다.
 */
public class XDBPollingInfo implements Serializable, XPollingInterface {
    private static final long serialVersionUID = 1L;

    public String m_szOrgVersionUrl;
    public String m_szVersionUrl;
    public String m_szFileName;
    public String m_szPeriodUnit;
    public int nPeriod;
    public int nTime;
    public int nRange;
    public int nReportPeriod;
    public int nReportTime;
    public int nReportRange;
    public long m_nextpollingtime;
    public long m_nextreporttime;

    public XDBPollingInfo()
    {
        m_szOrgVersionUrl = "http://version-origin.example/";
        m_szVersionUrl    = "http://version-cdn.example/";
        m_szFileName      = "version.xml";

        m_szPeriodUnit    = "day";
        nPeriod           = 1;
        nTime             = 15;
        nRange            = 9;

        nReportPeriod     = 30;
        nReportTime       = 15;
        nReportRange      = 9;

        // Both next times start at 0, and nothing in this class changes them, so any later value
        // comes from a caller writing the public field.
        m_nextpollingtime = 0;
        m_nextreporttime  = 0;

    }
}

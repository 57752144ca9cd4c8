/*
 * Serializable pair of IMSI strings, both initialized to the empty string rather than null.
 */
package com.norrora.db;

import java.io.Serializable;

public class XDBSimInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** SIM IMSI information */
    public String    m_szIMSI;
    public String    m_szIMSI2;

    public XDBSimInfo () {
        m_szIMSI = "";
        m_szIMSI2 = "";
    }
}

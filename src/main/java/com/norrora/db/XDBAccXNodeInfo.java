/*
 * One account node entry of six text fields, each starting empty so a new entry never holds null.
 */
package com.norrora.db;

import java.io.Serializable;

/**
 * One account node entry (accxlistnode table).
 */
public class XDBAccXNodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String m_szAccount = "";
    public String m_szAppAddr = "";
    public String m_szAppAddrPort = "";
    public String m_szClientAppAuth = "";
    public String m_szServerAppAuth = "";
    public String m_szToConRef = "";
}

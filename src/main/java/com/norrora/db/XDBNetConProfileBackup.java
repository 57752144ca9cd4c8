/*
 * Serializable holder for one backed-up connection profile's APN, id, password and address; the
 * package-private constructor sets each field to an empty string.
 */
package com.norrora.db;

import java.io.Serializable;

public class XDBNetConProfileBackup implements Serializable {

    private static final long serialVersionUID = 1L;

    XDBNetConProfileBackup() {
        m_szAPN = "";
        m_szId = "";
        m_szPassword = "";
        m_szAddress = "";
    }

    public String m_szAPN;

    public String m_szId;

    public String m_szPassword;

    public String m_szAddress;
}

package com.norrora.db;

import java.io.Serializable;

/**
* @brief Structure of Phone Database Application
* @remark Need to customizing
*/

public class XDBNetworkProfileList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String m_szConRefName;
    public XDBInfoConRef ConRef;
    public int ActivateID;

    /**
     * ConRef is created here so it is never null on a new entry. ActivateID is left at 0.
     */
    public XDBNetworkProfileList() {
        m_szConRefName = "";
        ConRef = new XDBInfoConRef();
    }
}

/*
 * Proxy settings; the fields start at zero or empty.
 */
package com.norrora.db;

import java.io.Serializable;

/**
 * Proxy of a connection reference.
 */
public class XDBConRefPX implements Serializable {
    private static final long serialVersionUID = 1L;

    public int nPortNbr = 0;
    public int nAddrType = 0;
    public String Addr = "";
    /**
     * Created with the proxy, so PAP fields need no null check.
     */
    public XDBConRefAuth Auth = new XDBConRefAuth();
}

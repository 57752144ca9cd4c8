/*
 * Network access point of a connection; every field starts empty or zero.
 */
package com.norrora.db;

import java.io.Serializable;

/**
 * Network access point of a connection reference.
 */
public class XDBConRefNAP implements Serializable {
    private static final long serialVersionUID = 1L;

    public String NetworkProfileName = "";
    public int nBearer = 0;
    public int nAddrType = 0;
    public String Addr = "";
    /**
     * Created with the NAP, so its PAP fields can be set at once.
     */
    public XDBConRefAuth Auth = new XDBConRefAuth();
}

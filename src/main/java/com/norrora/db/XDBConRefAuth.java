package com.norrora.db;

import java.io.Serializable;

/**
 * PAP id and secret of a network access point or a proxy (XDBConRefNAP.Auth, XDBConRefPX.Auth).
 */
public class XDBConRefAuth implements Serializable {
    private static final long serialVersionUID = 1L;

    public String PAP_ID = "";
    public String PAP_Secret = "";
}

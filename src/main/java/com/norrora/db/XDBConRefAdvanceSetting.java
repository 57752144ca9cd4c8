package com.norrora.db;

import java.io.Serializable;

/**
 * Static IP / DNS and traffic class settings of a connection reference. The DNS entries are
 * stored as integers (network table columns staticdns1/2).
 */
public class XDBConRefAdvanceSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean bStaticIpUse = false;
    public String m_szStaticIp = "";
    public boolean bStaticDnsUse = false;
    public int szStaticDns1 = 0;
    public int szStaticDns2 = 0;
    public int nTrafficClass = 0;
}

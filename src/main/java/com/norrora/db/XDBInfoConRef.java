package com.norrora.db;

import java.io.Serializable;

/**
* @brief Structure of Phone INTERNET DB
* @remark Need to customizing
*/

public class XDBInfoConRef implements Serializable {
    /**
     * Fixed so that stored serialized profiles stay readable.
     */
    private static final long serialVersionUID = 1L;

    public boolean Active; /* false : Disable, true : Active */
    public String m_szHomeUrl = "";
    /**
     * Nested settings are created eagerly, so a newly constructed profile has no null sections.
     */
    public XDBConRefNAP NAP = new XDBConRefNAP();
    public XDBConRefPX PX = new XDBConRefPX();
    public XDBConRefAdvanceSetting tAdvSetting = new XDBConRefAdvanceSetting();
    public int nService;
    public boolean bProxyUse;

}

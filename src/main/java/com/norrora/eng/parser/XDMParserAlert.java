package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

/**
 * Parses Alert: CmdID, NoResp, Cred, Data (the alert code), Correlator, Items.
 */
public class XDMParserAlert extends XDMHandleCmd implements XDMWbxml
{
    public int           cmdid;
    public int           is_noresp;
    public XDMParserCred cred;
    public String        m_szData;
    public String        m_szCorrelator;
    public XDMList       itemlist;

    public int xdmParParseAlert(XDMParser parser)
    {
        int nElement = -1;
        int nRet;

        if ((nRet = parser.xdmParParseCheckElement(WBXML_TAG_ALERT)) != 0)
        {
            return nRet;
        }
        if (parser.xdmParParseZeroBitTagCheck() == WBXML_ERR_ZEROBIT_TAG)
        {
            return 0;
        }
        while (true)
        {
            try
            {
                nElement = parser.xdmParParseCurrentElement();
            }
            catch (IOException e)
            {
                FileLog.DEBUG.E(e.toString());
            }

            switch (nElement)
            {
                case WBXML_SWITCH_PAGE:
                    parser.xdmParParseReadElement();
                    parser.codePage = parser.xdmParParseReadElement();
                    nRet = 0;
                    break;

                case WBXML_END:
                    parser.xdmParParseReadElement();
                    xdmAgentHdlCmdAlert(parser.userdata, this);
                    return 0;

                case WBXML_CmdID:
                    nRet = parser.xdmParParseElement(nElement);
                    cmdid = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_Noresp:
                    is_noresp = parser.xdmParParseBlankElement(nElement);
                    nRet = 0;
                    break;

                case WBXML_Cred:
                    nRet = new XDMParserCred().xdmParParseCred(parser);
                    cred = parser.Cred;
                    break;

                case WBXML_DATA:
                    nRet = parser.xdmParParseElement(nElement);
                    m_szData = parser.m_szParserElement;
                    break;

                case WBXML_TAG_CORRELATOR:
                    nRet = parser.xdmParParseElement(nElement);
                    m_szCorrelator = parser.m_szParserElement;
                    break;

                case WBXML_Item:
                    itemlist = parser.xdmParParseItemlist(itemlist);
                    nRet = 0;
                    break;

                default:
                    nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                    break;
            }
            if (nRet != 0)
            {
                return nRet;
            }
        }
    }
}

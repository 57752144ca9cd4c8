package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

/**
 * Parses Status: CmdID, MsgRef, CmdRef, Cmd, TargetRef, SourceRef, Cred, Chal (its Meta is kept in chal),
 * Data (the status code) and Items.
 */
public class XDMParserStatus extends XDMHandleCmd implements XDMWbxml
{
    public int           cmdid;
    public int           msgref;
    public int           cmdref;
    public String        m_szCmd;
    public String        m_szTargetRef;
    public String        m_szSourceRef;
    public XDMParserCred cred;
    public XDMParserMeta chal;
    public String        m_szData;
    public XDMList       itemlist;

    public int xdmParParseStatus(XDMParser parser)
    {
        int nElement = -1;
        int nRet;

        if ((nRet = parser.xdmParParseCheckElement(WBXML_TAG_STATUS)) != 0)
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
                    xdmAgentHdlCmdStatus(parser.userdata, this);
                    return 0;

                case WBXML_CmdID:
                    nRet = parser.xdmParParseElement(nElement);
                    cmdid = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_TAG_MSGREF:
                    nRet = parser.xdmParParseElement(nElement);
                    msgref = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_TAG_CMDREF:
                    nRet = parser.xdmParParseElement(nElement);
                    cmdref = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_TAG_CMD:
                    nRet = parser.xdmParParseElement(nElement);
                    m_szCmd = parser.m_szParserElement;
                    break;

                case WBXML_TAG_TARGETREF:
                    nRet = parser.xdmParParseElement(nElement);
                    m_szTargetRef = parser.m_szParserElement;
                    break;

                case WBXML_TAG_SOURCEREF:
                    nRet = parser.xdmParParseElement(nElement);
                    m_szSourceRef = parser.m_szParserElement;
                    break;

                case WBXML_Cred:
                    nRet = new XDMParserCred().xdmParParseCred(parser);
                    cred = parser.Cred;
                    break;

                case WBXML_TAG_CHAL:
                    nRet = xdmParParseChal(parser);
                    break;

                case WBXML_DATA:
                    nRet = parser.xdmParParseElement(nElement);
                    m_szData = parser.m_szParserElement;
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

    /**
     * Chal holds one Meta (auth type, format, next nonce).
     */
    private int xdmParParseChal(XDMParser parser)
    {
        int nElement = -1;
        int nRet;

        if ((nRet = parser.xdmParParseCheckElement(WBXML_TAG_CHAL)) != 0)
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
                    return 0;

                case WBXML_Meta:
                    nRet = new XDMParserMeta().xdmParParseMeta(parser);
                    chal = parser.Meta;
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

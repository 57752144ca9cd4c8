package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

/**
 * Parses Results: CmdID, MsgRef, CmdRef, Meta, TargetRef, SourceRef, Items.
 */
public class XDMParserResults extends XDMHandleCmd implements XDMWbxml
{
    public int           cmdid;
    public int           msgref;
    public int           cmdref;
    public XDMParserMeta meta;
    public String        m_szTargetRef;
    public String        m_szSourceRef;
    public XDMList       itemlist;

    public int xdmParParseResults(XDMParser parser)
    {
        int nElement = -1;
        int nRet;

        if ((nRet = parser.xdmParParseCheckElement(WBXML_TAG_RESULTS)) != 0)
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
                    xdmAgentHdlCmdResults(parser.userdata, this);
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

                case WBXML_Meta:
                    nRet = new XDMParserMeta().xdmParParseMeta(parser);
                    meta = parser.Meta;
                    break;

                case WBXML_TAG_TARGETREF:
                    nRet = parser.xdmParParseElement(nElement);
                    m_szTargetRef = parser.m_szParserElement;
                    break;

                case WBXML_TAG_SOURCEREF:
                    nRet = parser.xdmParParseElement(nElement);
                    m_szSourceRef = parser.m_szParserElement;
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

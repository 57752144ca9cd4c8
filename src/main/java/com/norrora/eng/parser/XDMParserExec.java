/*
 * Collects one Exec command into public fields. parser.xdmParParseCmd takes the Exec tag, this
 * object and xdmParParseChild, and calls the handler per child element. Cred and Meta come back
 * through the parser's shared Cred and Meta slots.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;

/**
 * Parses Exec: CmdID, NoResp, Cred, Meta, Correlator, Item.
 */
public class XDMParserExec extends XDMHandleCmd implements XDMWbxml
{
    public int           cmdid;
    public int           is_noresp;
    public XDMParserCred cred;
    public XDMParserMeta meta;
    public String        m_szCorrelator;
    public XDMList       itemlist;

    public int xdmParParseExec(XDMParser parser)
    {
        return parser.xdmParParseCmd(WBXML_TAG_EXEC, this, this::xdmParParseChild);
    }

    private int xdmParParseChild(XDMParser parser, int nElement)
    {
        int nRet = 0;

        switch (nElement)
        {
            case WBXML_CmdID:
                // xdmParParseInt returns the number itself, so no error code reaches nRet here and
                // this case returns 0.
                cmdid = parser.xdmParParseInt(nElement);
                break;

            case WBXML_Noresp:
                is_noresp = parser.xdmParParseBlankElement(nElement);
                break;

            case WBXML_Cred:
                nRet = new XDMParserCred().xdmParParseCred(parser);
                cred = parser.Cred;
                break;

            case WBXML_Meta:
                nRet = new XDMParserMeta().xdmParParseMeta(parser);
                meta = parser.Meta;
                break;

            case WBXML_TAG_CORRELATOR:
                nRet = parser.xdmParParseElement(nElement);
                // The Correlator text is copied from parser.m_szParserElement before any later
                // element replaces it.
                m_szCorrelator = parser.m_szParserElement;
                break;

            case WBXML_Item:
                // Each Item child extends the same list through the returned reference.
                itemlist = parser.xdmParParseItemlist(itemlist);
                break;

            default:
                nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                break;
        }
        return nRet;
    }
}

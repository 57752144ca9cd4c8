/*
 * Collects one Alert command into public fields. xdmParParseAlert gives parser.xdmParParseCmd the
 * Alert tag, this object and xdmParParseChild, and the parser calls that handler with the id of
 * each child element. Nested parts such as Cred are parsed by a new parser object, and the result
 * is read back from the parser's shared slot.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;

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
        return parser.xdmParParseCmd(WBXML_TAG_ALERT, this, this::xdmParParseChild);
    }

    private int xdmParParseChild(XDMParser parser, int nElement)
    {
        int nRet = 0;

        switch (nElement)
        {
            case WBXML_CmdID:
                cmdid = parser.xdmParParseInt(nElement);
                break;

            case WBXML_Noresp:
                is_noresp = parser.xdmParParseBlankElement(nElement);
                break;

            case WBXML_Cred:
                nRet = new XDMParserCred().xdmParParseCred(parser);
                cred = parser.Cred;
                break;

            case WBXML_DATA:
                nRet = parser.xdmParParseElement(nElement);
                // Text elements leave their value in parser.m_szParserElement, so it is copied
                // right away, before the next element is parsed into that field.
                m_szData = parser.m_szParserElement;
                break;

            case WBXML_TAG_CORRELATOR:
                nRet = parser.xdmParParseElement(nElement);
                m_szCorrelator = parser.m_szParserElement;
                break;

            case WBXML_Item:
                // The current list goes in and the returned list is kept, so repeated Item
                // children add up into one list. nRet stays 0 on this path.
                itemlist = parser.xdmParParseItemlist(itemlist);
                break;

            default:
                // Any child not in this switch, such as Meta, is reported as an unknown element.
                nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                break;
        }
        return nRet;
    }
}

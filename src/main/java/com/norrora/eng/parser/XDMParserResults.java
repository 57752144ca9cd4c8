/*
 * Collects one Results command into public fields. The Results tag, this object and
 * xdmParParseChild go to parser.xdmParParseCmd, which calls the handler per child. Meta is parsed
 * by a new XDMParserMeta and taken from parser.Meta, and Item children add up into itemlist.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;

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
        return parser.xdmParParseCmd(WBXML_TAG_RESULTS, this, this::xdmParParseChild);
    }

    private int xdmParParseChild(XDMParser parser, int nElement)
    {
        int nRet = 0;

        switch (nElement)
        {
            case WBXML_CmdID:
                cmdid = parser.xdmParParseInt(nElement);
                break;

            case WBXML_TAG_MSGREF:
                // MsgRef and CmdRef are read as ints, and xdmParParseInt's result is the value,
                // not an error code.
                msgref = parser.xdmParParseInt(nElement);
                break;

            case WBXML_TAG_CMDREF:
                cmdref = parser.xdmParParseInt(nElement);
                break;

            case WBXML_Meta:
                nRet = new XDMParserMeta().xdmParParseMeta(parser);
                // The Meta parse publishes its object in parser.Meta, which is read right after
                // the call.
                meta = parser.Meta;
                break;

            case WBXML_TAG_TARGETREF:
                nRet = parser.xdmParParseElement(nElement);
                // TargetRef and SourceRef are copied out of parser.m_szParserElement right after
                // each parse.
                m_szTargetRef = parser.m_szParserElement;
                break;

            case WBXML_TAG_SOURCEREF:
                nRet = parser.xdmParParseElement(nElement);
                m_szSourceRef = parser.m_szParserElement;
                break;

            case WBXML_Item:
                // Passing the old list and keeping the returned one lets several Item children
                // gather into a single list.
                itemlist = parser.xdmParParseItemlist(itemlist);
                break;

            default:
                // Any child outside this set is reported as an unknown element.
                nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                break;
        }
        return nRet;
    }
}

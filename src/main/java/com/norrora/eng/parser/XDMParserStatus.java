/*
 * Collects one Status command into public fields through parser.xdmParParseCmd and
 * xdmParParseChild. Text children such as Cmd, TargetRef, SourceRef and Data are copied from the
 * parser's shared element text. Cred goes through parser.Cred. Chal is handled by its own child
 * loop, which accepts only a Meta and keeps it in chal.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;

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
        return parser.xdmParParseCmd(WBXML_TAG_STATUS, this, this::xdmParParseChild);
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
                msgref = parser.xdmParParseInt(nElement);
                break;

            case WBXML_TAG_CMDREF:
                cmdref = parser.xdmParParseInt(nElement);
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
                // Chal needs its own loop because its only allowed child is a Meta, and that Meta
                // must land in chal rather than in a meta field.
                nRet = xdmParParseChal(parser);
                break;

            case WBXML_DATA:
                nRet = parser.xdmParParseElement(nElement);
                // The status code text is copied from parser.m_szParserElement before another
                // element overwrites it.
                m_szData = parser.m_szParserElement;
                break;

            case WBXML_Item:
                itemlist = parser.xdmParParseItemlist(itemlist);
                break;

            default:
                nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                break;
        }
        return nRet;
    }

    /**
     * Chal holds one Meta (auth type, format, next nonce).
     */
    private int xdmParParseChal(XDMParser parser)
    {
        // The lambda's p is the parser passed to the callback, and chal is the enclosing object's
        // field, so the parsed Meta is stored on this Status.
        int nRet = parser.xdmParParseChildren(WBXML_TAG_CHAL, (p, nElement) ->
        {
            int nMetaRet;

            // Any child of Chal other than Meta is an unknown-element error.
            if (nElement != WBXML_Meta)
            {
                return WBXML_ERR_UNKNOWN_ELEMENT;
            }
            nMetaRet = new XDMParserMeta().xdmParParseMeta(p);
            // chal is read from p.Meta after the Meta parse. If that parse fails, the slot is not
            // updated by it.
            chal = p.Meta;
            return nMetaRet;
        });

        // A Chal with the zero-bit tag (no content) is success, and chal keeps its previous value.
        return (nRet == WBXML_ERR_ZEROBIT_TAG) ? 0 : nRet;
    }
}

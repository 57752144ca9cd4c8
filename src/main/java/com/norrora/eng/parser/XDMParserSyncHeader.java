/*
 * Reads the SyncHdr children into public fields, then passes this object to the agent's header
 * handler. Version, session and RespURI text come from parser.m_szParserElement. MsgID comes back
 * as an int. Target and Source come from xdmParParseTarget. Cred and Meta come from the parser's
 * shared slots.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMWbxml;

/**
 * Parses SyncHdr: VerDTD, VerProto, SessionID, MsgID, Target, Source, RespURI, NoResp, Cred, Meta.
 */
public class XDMParserSyncHeader extends XDMHandleCmd implements XDMWbxml
{
    public String          m_szVerDTD;
    public String          m_szVerProto;
    public String          m_szSessionId;
    public int             msgid;
    public XDMParserTarget target;
    public XDMParserTarget source;
    public String          m_szRespUri;
    public int             is_noresp;
    public XDMParserCred   cred;
    public XDMParserMeta   meta;

    public int xdmParParseSyncHeader(XDMParser parser)
    {
        // The zero-bit code is not mapped to success here, so an empty SyncHdr returns that code
        // and skips the agent handler.
        int nRet = parser.xdmParParseChildren(WBXML_TAG_SYNCHDR, this::xdmParParseChild);

        if (nRet == 0)
        {
            // The header is handed to the agent only after every child has parsed with result 0,
            // using the parser's userdata.
            xdmAgentHdlCmdSyncHdr(parser.userdata, this);
        }
        return nRet;
    }

    private int xdmParParseChild(XDMParser parser, int nElement)
    {
        int nRet = 0;

        switch (nElement)
        {
            case WBXML_TAG_VERDTD:
                nRet = parser.xdmParParseElement(nElement);
                m_szVerDTD = parser.m_szParserElement;
                break;

            case WBXML_TAG_VERPROTO:
                nRet = parser.xdmParParseElement(nElement);
                m_szVerProto = parser.m_szParserElement;
                break;

            case WBXML_TAG_SESSIONID:
                nRet = parser.xdmParParseElement(nElement);
                m_szSessionId = parser.m_szParserElement;
                break;

            case WBXML_TAG_MSGID:
                // MsgID is stored as the int from xdmParParseInt. No error code comes from this
                // case.
                msgid = parser.xdmParParseInt(nElement);
                break;

            case WBXML_TAG_TARGET:
                target = parser.xdmParParseTarget(nElement);
                // A null from xdmParParseTarget becomes an unknown-element error, which ends the
                // header parse without calling the handler.
                nRet = (target == null) ? WBXML_ERR_UNKNOWN_ELEMENT : 0;
                break;

            case WBXML_TAG_SOURCE:
                source = parser.xdmParParseTarget(nElement);
                nRet = (source == null) ? WBXML_ERR_UNKNOWN_ELEMENT : 0;
                break;

            case WBXML_TAG_RESPURI:
                nRet = parser.xdmParParseElement(nElement);
                m_szRespUri = parser.m_szParserElement;
                break;

            case WBXML_Noresp:
                // NoResp is a flag element whose value from xdmParParseBlankElement is kept as it
                // is. It stays 0 when the element is absent.
                is_noresp = parser.xdmParParseBlankElement(nElement);
                break;

            case WBXML_Cred:
                nRet = new XDMParserCred().xdmParParseCred(parser);
                // The credential is picked up from parser.Cred after XDMParserCred has parsed it.
                cred = parser.Cred;
                break;

            case WBXML_Meta:
                nRet = new XDMParserMeta().xdmParParseMeta(parser);
                meta = parser.Meta;
                break;

            default:
                // An unexpected child in the header is reported as WBXML_ERR_UNKNOWN_ELEMENT.
                nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                break;
        }
        return nRet;
    }
}

/*
 * Collects one Delete command into public fields. xdmParParseDelete hands the Delete tag, this
 * object and xdmParParseChild to parser.xdmParParseCmd, which calls the handler for each child
 * element. Cred and Meta are parsed by new helper objects, and each result is then read from
 * parser.Cred or parser.Meta.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;

/**
 * Parses Delete: CmdID, NoResp, Archive, SftDel, Cred, Meta, Items.
 */
public class XDMParserDelete extends XDMHandleCmd implements XDMWbxml
{
    public int           cmdid;
    public int           is_noresp;
    public int           is_archive;
    public int           is_sftdel;
    public XDMParserCred cred;
    public XDMParserMeta meta;
    public XDMList       itemlist;

    public int xdmParParseDelete(XDMParser parser)
    {
        return parser.xdmParParseCmd(WBXML_TAG_DELETE, this, this::xdmParParseChild);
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

            case WBXML_TAG_ARCHIVE:
                // Archive and SftDel are empty flag elements, and the value from
                // xdmParParseBlankElement is stored as it is. When the element is absent, the int
                // field keeps its default of 0.
                is_archive = parser.xdmParParseBlankElement(nElement);
                break;

            case WBXML_TAG_SFTDEL:
                is_sftdel = parser.xdmParParseBlankElement(nElement);
                break;

            case WBXML_Cred:
                nRet = new XDMParserCred().xdmParParseCred(parser);
                cred = parser.Cred;
                break;

            case WBXML_Meta:
                nRet = new XDMParserMeta().xdmParParseMeta(parser);
                // The Meta result is picked up from the parser's shared Meta slot, so this read
                // must come after the parse call.
                meta = parser.Meta;
                break;

            case WBXML_Item:
                itemlist = parser.xdmParParseItemlist(itemlist);
                break;

            default:
                nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                // Children not listed here make the handler return WBXML_ERR_UNKNOWN_ELEMENT.
                break;
        }
        return nRet;
    }
}

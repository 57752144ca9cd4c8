package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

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
        int nElement = -1;
        int nRet;

        if ((nRet = parser.xdmParParseCheckElement(WBXML_TAG_DELETE)) != 0)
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
                    xdmAgentHdlCmdDelete(parser.userdata, this);
                    return 0;

                case WBXML_CmdID:
                    nRet = parser.xdmParParseElement(nElement);
                    cmdid = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_Noresp:
                    is_noresp = parser.xdmParParseBlankElement(nElement);
                    nRet = 0;
                    break;

                case WBXML_TAG_ARCHIVE:
                    is_archive = parser.xdmParParseBlankElement(nElement);
                    nRet = 0;
                    break;

                case WBXML_TAG_SFTDEL:
                    is_sftdel = parser.xdmParParseBlankElement(nElement);
                    nRet = 0;
                    break;

                case WBXML_Cred:
                    nRet = new XDMParserCred().xdmParParseCred(parser);
                    cred = parser.Cred;
                    break;

                case WBXML_Meta:
                    nRet = new XDMParserMeta().xdmParParseMeta(parser);
                    meta = parser.Meta;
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

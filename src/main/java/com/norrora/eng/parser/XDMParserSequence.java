package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

/**
 * Parses Sequence: CmdID, NoResp, Meta and the commands it holds, which end up in cmdlist in order
 * (see XDMHandleCmd.xdmAgentHdlCmdGroupStart).
 */
public class XDMParserSequence extends XDMHandleCmd implements XDMWbxml
{
    public int           cmdid;
    public int           is_noresp;
    public XDMParserMeta meta;
    public XDMList       cmdlist;

    public int xdmParParseSequence(XDMParser parser)
    {
        int nElement = -1;
        int nRet;
        XDMList outer;

        if ((nRet = parser.xdmParParseCheckElement(WBXML_TAG_SEQUENCE)) != 0)
        {
            return nRet;
        }
        if (parser.xdmParParseZeroBitTagCheck() == WBXML_ERR_ZEROBIT_TAG)
        {
            return 0;
        }
        outer = xdmAgentHdlCmdGroupStart(parser.userdata);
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
                    xdmAgentHdlCmdSequence(parser.userdata, this, outer);
                    return 0;

                case WBXML_CmdID:
                    nRet = parser.xdmParParseElement(nElement);
                    cmdid = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_Noresp:
                    is_noresp = parser.xdmParParseBlankElement(nElement);
                    nRet = 0;
                    break;

                case WBXML_Meta:
                    nRet = new XDMParserMeta().xdmParParseMeta(parser);
                    meta = parser.Meta;
                    break;

                default:
                    nRet = parser.xdmParParseCommand(nElement);
                    break;
            }
            if (nRet != 0)
            {
                return nRet;
            }
        }
    }
}

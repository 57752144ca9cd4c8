/*
 * Parses a group of commands for Atomic and Sequence, which differ only in the tag id they pass
 * in. The agent's group start is called before the children are read, and its returned list is
 * handed back to xdmAgentHdlCmdGroup once every child has parsed.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;

/**
 * What Atomic and Sequence share: CmdID, NoResp, Meta and the commands the group holds, which end up in cmdlist
 * in order (see XDMHandleCmd.xdmAgentHdlCmdGroupStart).
 */
public abstract class XDMParserGroup extends XDMHandleCmd implements XDMWbxml
{
    public int           cmdid;
    public int           is_noresp;
    public XDMParserMeta meta;
    public XDMList       cmdlist;

    protected int xdmParParseGroup(XDMParser parser, int nId)
    {
        int nRet;
        XDMList outer;

        // If the tag check fails, its error is returned. If the tag check passes but the zero-bit
        // check is nonzero, nRet is still 0, so an empty group returns success without starting or
        // handling a group.
        if ((nRet = parser.xdmParParseCheckElement(nId)) != 0 || parser.xdmParParseZeroBitTagCheck() != 0)
        {
            return nRet;
        }
        outer = xdmAgentHdlCmdGroupStart(parser.userdata);
        if ((nRet = parser.xdmParParseChildLoop(this::xdmParParseChild)) == 0)
        {
            // This runs only on success, with the list saved by the group start, so a failed child
            // loop never reaches the group handler.
            xdmAgentHdlCmdGroup(parser.userdata, this, outer);
        }
        return nRet;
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

            case WBXML_Meta:
                nRet = new XDMParserMeta().xdmParParseMeta(parser);
                meta = parser.Meta;
                break;

            default:
                // Any element other than CmdID, NoResp and Meta is parsed as a nested command.
                nRet = parser.xdmParParseCommand(nElement);
                break;
        }
        return nRet;
    }
}

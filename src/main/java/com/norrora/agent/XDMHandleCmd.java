package com.norrora.agent;

import com.norrora.eng.core.XDMList;
import com.norrora.eng.parser.XDMParserAdd;
import com.norrora.eng.parser.XDMParserGet;
import com.norrora.eng.parser.XDMParserGroup;
import com.norrora.eng.parser.XDMParserMsg;
import com.norrora.eng.parser.XDMParserReplace;
import com.norrora.eng.parser.XDMParserSyncHeader;

/**
 * Hand-off point between the command parsers (which extend this class) and the DM session agent. Each parser
 * hands its command on (xdmAgentHdlCmdXxx, or xdmAgentHdlCmdAppend through XDMParser.xdmParParseCmd) with the
 * parser's userdata once the command's end tag is read; the userdata is the XDMParserMsg of the message being
 * read, and the command is appended to its cmdlist, so the agent runs the commands in order after the whole
 * message is parsed. The commands inside Atomic/Sequence go to the group's own cmdlist: the group parser calls
 * xdmAgentHdlCmdGroupStart at its start tag and passes the list it returns to xdmAgentHdlCmdGroup at its end
 * tag. Userdata of another type is ignored (the result is then -1).
 */
public class XDMHandleCmd
{
    public XDMHandleCmd()
    {
    }

    public static int xdmAgentHdlCmdSyncHdr(Object userdata, XDMParserSyncHeader header)
    {
        if (!(userdata instanceof XDMParserMsg))
        {
            return -1;
        }
        ((XDMParserMsg) userdata).header = header;
        return 0;
    }

    public static int xdmAgentHdlCmdFinal(Object userdata)
    {
        if (!(userdata instanceof XDMParserMsg))
        {
            return -1;
        }
        ((XDMParserMsg) userdata).is_final = 1;
        return 0;
    }

    public static int xdmAgentHdlCmdAdd(Object userdata, XDMParserAdd add)
    {
        return xdmAgentHdlCmdAppend(userdata, add);
    }

    public static int xdmAgentHdlCmdGet(Object userdata, XDMParserGet get)
    {
        return xdmAgentHdlCmdAppend(userdata, get);
    }

    public static int xdmAgentHdlCmdReplace(Object userdata, XDMParserReplace replace)
    {
        return xdmAgentHdlCmdAppend(userdata, replace);
    }

    public static XDMList xdmAgentHdlCmdGroupStart(Object userdata)
    {
        XDMList outer;

        if (!(userdata instanceof XDMParserMsg))
        {
            return null;
        }
        outer = ((XDMParserMsg) userdata).cmdlist;
        ((XDMParserMsg) userdata).cmdlist = null;
        return outer;
    }

    public static int xdmAgentHdlCmdGroup(Object userdata, XDMParserGroup group, XDMList outer)
    {
        if (!(userdata instanceof XDMParserMsg))
        {
            return -1;
        }
        group.cmdlist = ((XDMParserMsg) userdata).cmdlist;
        ((XDMParserMsg) userdata).cmdlist = outer;
        return xdmAgentHdlCmdAppend(userdata, group);
    }

    /**
     * Appends a parsed command to the message's cmdlist.
     */
    public static int xdmAgentHdlCmdAppend(Object userdata, Object cmd)
    {
        if (!(userdata instanceof XDMParserMsg))
        {
            return -1;
        }
        ((XDMParserMsg) userdata).cmdlist = XDMList.xdmListAppend(((XDMParserMsg) userdata).cmdlist, cmd);
        return 0;
    }
}

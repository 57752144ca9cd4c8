package com.norrora.eng.parser;

/**
 * Parses Atomic: CmdID, NoResp, Meta and the commands it holds (XDMParserGroup).
 */
public class XDMParserAtomic extends XDMParserGroup
{
    public int xdmParParseAtomic(XDMParser parser)
    {
        return xdmParParseGroup(parser, WBXML_TAG_ATOMIC);
    }
}

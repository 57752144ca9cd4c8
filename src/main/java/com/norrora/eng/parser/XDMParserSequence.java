package com.norrora.eng.parser;

/**
 * Parses Sequence: CmdID, NoResp, Meta and the commands it holds (XDMParserGroup).
 */
public class XDMParserSequence extends XDMParserGroup
{
    public int xdmParParseSequence(XDMParser parser)
    {
        return xdmParParseGroup(parser, WBXML_TAG_SEQUENCE);
    }
}

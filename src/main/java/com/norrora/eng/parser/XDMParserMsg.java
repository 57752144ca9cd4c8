package com.norrora.eng.parser;

import com.norrora.eng.core.XDMList;

/**
 * One received SyncML message, filled while XDMParser reads it (it is the parser's userdata; XDMHandleCmd
 * stores each parsed part here): the SyncHdr, the SyncBody commands in the order received (items of cmdlist:
 * XDMParserStatus, XDMParserAlert, XDMParserAdd, XDMParserGet, XDMParserReplace, XDMParserDelete,
 * XDMParserExec, XDMParserResults, XDMParserAtomic, XDMParserSequence) and whether Final closed the body.
 */
public class XDMParserMsg
{
    public XDMParserSyncHeader header;
    public XDMList cmdlist;
    public int is_final;
}

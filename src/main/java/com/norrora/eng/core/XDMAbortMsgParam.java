package com.norrora.eng.core;

/**
 * Payload of the abort events (14 DM abort, 44 download abort). abortCode is one of the
 * XEVENT_ABORT_* codes (241 user request, 242 HTTP error, 243 SyncDM error).
 */
public class XDMAbortMsgParam
{
    public int      abortCode = 0;
    public boolean  bUserReq  = false;
}

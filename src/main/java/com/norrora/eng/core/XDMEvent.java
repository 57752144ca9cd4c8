package com.norrora.eng.core;

/**
 * Raises a UI event (XUIInterface codes 100-136) on the UI task. pData is null, or "1" / "0" for
 * whether the session runs in UI mode 1 (started by the user).
 */
public class XDMEvent
{
    public static void XDMSetEvent(String pData, int event)
    {
        XDMMsg.xdmSendUIMessage(event, pData, null);
    }
}

package com.norrora.noti;

/**
 * Vendor-specific trigger body of a notification: 4-bit opmode (XSPD_NOTI_OPMODE_*) and 64-bit job id.
 */
public class XNOTITriggerbody
{
	public int		opmode;
	public long		pushjobId;

	public XNOTITriggerbody()
	{
	}
}

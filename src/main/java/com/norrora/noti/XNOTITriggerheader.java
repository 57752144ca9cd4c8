package com.norrora.noti;

/**
 * Trigger header of an OMA-DM notification (package #0).
 */
public class XNOTITriggerheader
{
	public int		version;		// 10 bits, 12 = 1.2
	public int		uiMode;			// XNOTI_MODE_*: the 2-bit ui-mode + 1
	public int		initiator;		// XNOTI_INITIATED_*
	public String	m_szSessionID;	// 16-bit session id as hex text
	public String	m_szServerID;

	public XNOTITriggerheader()
	{
	}
}

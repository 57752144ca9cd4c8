package com.norrora.noti;

/**
 * A received push as queued for event 30: its transport type (XNOTI_PUSH_TYPE_*) and the package #0 bytes.
 */
public class XNOTIMessage
{
	public int		pushType;
	public int		pBodySize;
	public byte[]	pBody;

	public XNOTIMessage()
	{
	}
}

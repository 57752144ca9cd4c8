/*
 * Mutable holder for one push notification's ids, size, trigger parts and digest.
 */
package com.norrora.noti;

public class XNOTI {
	
	public int appId;
	public int	mimeType;
    public int	nBodySize;
	public XNOTITriggerheader triggerHeader;
	public XNOTITriggerbody triggerBody;
	public byte[] digestdata;
	
	public XNOTI()
	{
		appId = 0;
		mimeType = 0;
		nBodySize = 0;
		// Header and body start as fresh objects, but digestdata stays null until assigned.
		triggerHeader = new XNOTITriggerheader();
		triggerBody = new XNOTITriggerbody();
	}
	
	
}

/*
 * Pairs a type code with a raw push payload, stored as given.
 */
package com.norrora.noti;

public class XNOTIData {
	int type;
	byte[] pushData;
	
	public XNOTIData(int type, byte[] pushData)
	{
		this.type = type;
		this.pushData = pushData;
	}

}

/*
 * Holds a 30-slot int array and an int index that the constructor sets to zero.
 */
package com.norrora.eng.parser;

import com.norrora.eng.core.XDMXml;

class XDMTndsTagManage implements XDMXml
{
    int[]   eTagID = new int [30]; 
    int    nTagSP;

	public XDMTndsTagManage()
	{
		nTagSP = 0;
	}
}

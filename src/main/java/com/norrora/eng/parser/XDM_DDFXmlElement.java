/*
 * Plain field holder with eleven string fields and three int fields, no methods or initializers,
 * so every field starts as null or 0.
 */
package com.norrora.eng.parser;

class XDM_DDFXmlElement
{
	String m_szTag;
	String m_szData;
	String m_szVerNo;
	String m_szName;
	
	int acl;
	int format;
	int scope;
	String m_szSize;
	String m_szMIME;
	String m_szPath;
	String m_szDDFName;
	String m_szTitle;
	String m_szType;
	String m_szTStamp;
}

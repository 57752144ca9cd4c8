/*
 * Pairs a string with an int field; it has no methods, so the fields start as null and 0.
 */
package com.norrora.eng.parser;

class XDM_XMLStream
{
	String m_szData;
	int size;

}

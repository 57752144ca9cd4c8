/*
 * Plain holder for two public strings, a name and a URI, with no methods.
 */
package com.norrora.eng.parser;

public class XDMParserTarget
{
    public String m_szLocName;    
    public String m_szLocURI;    
}

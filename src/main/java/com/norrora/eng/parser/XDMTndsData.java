/*
 * Plain holder of two string, int, string triples, one for XML text and one for WBXML text, with
 * no methods.
 */
package com.norrora.eng.parser;

class XDMTndsData
{
    String   m_szXMLData;
    int     nXMLDataSize;
    String   m_szXMLDataStart;
    String   m_szWbxmlData;
    int     nWbxmlDataSize;
    String   m_szWbxmlDataStart;
}

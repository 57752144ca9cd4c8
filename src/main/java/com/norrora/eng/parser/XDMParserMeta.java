/*
 * Reads a Meta element's children into strings and sizes, then publishes itself as parser.Meta.
 * Callers create a new XDMParserMeta, call xdmParParseMeta and then read parser.Meta. This order
 * is what links the parsed object to the command that owns it.
 */
package com.norrora.eng.parser;

import com.norrora.eng.core.XDMWbxml;

/**
 * Parses a Meta element (MetInf, code page 1). On success the result is published as parser.Meta.
 * Anchor, Mem and EMI are read over and not kept.
 */
public class XDMParserMeta implements XDMWbxml
{
    public String m_szFormat;
    public String m_szType;
    public String m_szMark;
    public String m_szVersion;
    public String m_szNextNonce;
    public int    size;
    public int    maxmsgsize;
    public int    maxobjsize;

    public XDMParserMeta()
    {
    }

    public int xdmParParseMeta(XDMParser parser)
    {
        int nRet = parser.xdmParParseChildren(WBXML_TAG_META, this::xdmParParseChild);

        // A zero-bit (empty) Meta counts as success. Any other error returns early without
        // touching parser.Meta.
        if (nRet != 0 && nRet != WBXML_ERR_ZEROBIT_TAG)
        {
            return nRet;
        }
        // The object is published here, and only on success, so callers reading parser.Meta after
        // a failed parse see whatever value the slot held before.
        parser.Meta = this;
        return 0;
    }

    private int xdmParParseChild(XDMParser parser, int nElement)
    {
        int nRet = 0;

        switch (nElement)
        {
            case WBXML_METINF_FORMAT:
                nRet = parser.xdmParParseElement(nElement);
                m_szFormat = parser.m_szParserElement;
                break;

            case WBXML_METINF_TYPE:
                nRet = parser.xdmParParseElement(nElement);
                m_szType = parser.m_szParserElement;
                break;

            case WBXML_METINF_MARK:
                nRet = parser.xdmParParseElement(nElement);
                m_szMark = parser.m_szParserElement;
                break;

            case WBXML_METINF_VERSION:
                nRet = parser.xdmParParseElement(nElement);
                m_szVersion = parser.m_szParserElement;
                break;

            case WBXML_METINF_NEXTNONCE:
                nRet = parser.xdmParParseElement(nElement);
                m_szNextNonce = parser.m_szParserElement;
                break;

            case WBXML_METINF_SIZE:
                // Size, MaxMsgSize and MaxObjSize come back as plain ints from xdmParParseInt. An
                // absent element leaves 0.
                size = parser.xdmParParseInt(nElement);
                break;

            case WBXML_METINF_MAXMSGSIZE:
                maxmsgsize = parser.xdmParParseInt(nElement);
                break;

            case WBXML_METINF_MAXOBJSIZE:
                maxobjsize = parser.xdmParParseInt(nElement);
                break;

            case WBXML_METINF_ANCHOR:
            case WBXML_METINF_MEM:
            case WBXML_METINF_EMI:
                // These three children are consumed and dropped, so their content never reaches
                // this object.
                nRet = parser.xdmParParseSkipElement();
                break;

            default:
                // Children outside MetInf's known set end the parse with
                // WBXML_ERR_UNKNOWN_ELEMENT.
                nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                break;
        }
        return nRet;
    }
}

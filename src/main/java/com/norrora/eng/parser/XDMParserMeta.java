package com.norrora.eng.parser;

import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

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
        int nElement = -1;
        int nRet;

        if ((nRet = parser.xdmParParseCheckElement(WBXML_TAG_META)) != 0)
        {
            return nRet;
        }
        if (parser.xdmParParseZeroBitTagCheck() == WBXML_ERR_ZEROBIT_TAG)
        {
            parser.Meta = this;
            return 0;
        }
        while (true)
        {
            try
            {
                nElement = parser.xdmParParseCurrentElement();
            }
            catch (IOException e)
            {
                FileLog.DEBUG.E(e.toString());
            }

            switch (nElement)
            {
                case WBXML_SWITCH_PAGE:
                    parser.xdmParParseReadElement();
                    parser.codePage = parser.xdmParParseReadElement();
                    nRet = 0;
                    break;

                case WBXML_END:
                    parser.xdmParParseReadElement();
                    parser.Meta = this;
                    return 0;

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
                    nRet = parser.xdmParParseElement(nElement);
                    size = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_METINF_MAXMSGSIZE:
                    nRet = parser.xdmParParseElement(nElement);
                    maxmsgsize = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_METINF_MAXOBJSIZE:
                    nRet = parser.xdmParParseElement(nElement);
                    maxobjsize = Integer.parseInt(parser.m_szParserElement.trim());
                    break;

                case WBXML_METINF_ANCHOR:
                case WBXML_METINF_MEM:
                case WBXML_METINF_EMI:
                    nRet = parser.xdmParParseSkipElement();
                    break;

                default:
                    nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                    break;
            }
            if (nRet != 0)
            {
                return nRet;
            }
        }
    }
}

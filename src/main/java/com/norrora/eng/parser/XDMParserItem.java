package com.norrora.eng.parser;

import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

/**
 * Parses one Item: Target, Source, Meta, Data, MoreData (SourceParent/TargetParent are read over).
 */
public class XDMParserItem implements XDMWbxml
{
    public XDMParserTarget target;
    public XDMParserTarget source;
    public XDMParserMeta   meta;
    public String          m_szData;
    public int             moredata;

    public int xdmParParseItem(XDMParser parser)
    {
        int nElement = -1;
        int nRet;

        if ((nRet = parser.xdmParParseCheckElement(WBXML_Item)) != 0)
        {
            return nRet;
        }
        if (parser.xdmParParseZeroBitTagCheck() == WBXML_ERR_ZEROBIT_TAG)
        {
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
                    return 0;

                case WBXML_TAG_TARGET:
                    target = parser.xdmParParseTarget(nElement);
                    nRet = (target == null) ? WBXML_ERR_UNKNOWN_ELEMENT : 0;
                    break;

                case WBXML_TAG_SOURCE:
                    source = parser.xdmParParseTarget(nElement);
                    nRet = (source == null) ? WBXML_ERR_UNKNOWN_ELEMENT : 0;
                    break;

                case WBXML_Meta:
                    nRet = new XDMParserMeta().xdmParParseMeta(parser);
                    meta = parser.Meta;
                    break;

                case WBXML_DATA:
                    nRet = parser.xdmParParseElement(WBXML_DATA);
                    m_szData = parser.m_szParserElement;
                    break;

                case WBXML_TAG_MOREDATA:
                    moredata = parser.xdmParParseBlankElement(WBXML_TAG_MOREDATA);
                    nRet = 0;
                    break;

                case WBXML_TAG_SOURCEPARENT:
                case WBXML_TAG_TARGETPARENT:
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

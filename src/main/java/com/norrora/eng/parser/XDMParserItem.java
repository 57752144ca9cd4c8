/*
 * Fills one Item from its child elements through parser.xdmParParseChildren. Target, Source and
 * Meta are parsed by parser helpers, and unknown children are reported as errors.
 */
package com.norrora.eng.parser;

import com.norrora.eng.core.XDMWbxml;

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
        int nRet = parser.xdmParParseChildren(WBXML_Item, this::xdmParParseChild);

        // An Item that carries the zero-bit tag (no content) is accepted as success, with all
        // fields left at their defaults.
        return (nRet == WBXML_ERR_ZEROBIT_TAG) ? 0 : nRet;
    }

    private int xdmParParseChild(XDMParser parser, int nElement)
    {
        int nRet = 0;

        switch (nElement)
        {
            case WBXML_TAG_TARGET:
                target = parser.xdmParParseTarget(nElement);
                // xdmParParseTarget signals failure by returning null, which is turned into an
                // unknown-element error here.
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
                // MoreData is a flag element, so its presence is stored as the value from
                // xdmParParseBlankElement.
                moredata = parser.xdmParParseBlankElement(WBXML_TAG_MOREDATA);
                break;

            case WBXML_TAG_SOURCEPARENT:
            case WBXML_TAG_TARGETPARENT:
                // The parent elements are skipped over, so they are consumed without being stored.
                nRet = parser.xdmParParseSkipElement();
                break;

            default:
                nRet = WBXML_ERR_UNKNOWN_ELEMENT;
                break;
        }
        return nRet;
    }
}

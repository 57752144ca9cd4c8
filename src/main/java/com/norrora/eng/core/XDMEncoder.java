package com.norrora.eng.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * WBXML writer. Writes the document header (WBXML 1.2, SyncML 1.2 public id, UTF-8, no string table),
 * start tags with the content bit, inline strings, opaque data and END tokens, and switches code page
 * before a tag of another page. The SyncML builder (XDMBuilder) drives it.
 */
public class XDMEncoder implements XDMWbxml
{
    private final ByteArrayOutputStream m_Out = new ByteArrayOutputStream();
    private int codePage = WBXML_PAGE_SYNCML;

    /**
     * Writes the header: version, public id, charset and an empty string table.
     */
    public void xdmEncStartDocument(int nPublicId)
    {
        m_Out.write(WBXML_VERSION);
        xdmEncWriteMbUint(nPublicId);
        xdmEncWriteMbUint(WBXML_CHARSET_UTF8);
        xdmEncWriteMbUint(0);
        codePage = WBXML_PAGE_SYNCML;
    }

    /**
     * Writes a start tag of the given page; bContent sets the content bit (an END must follow later).
     */
    public void xdmEncStartElement(int nPage, int nTag, boolean bContent)
    {
        if (nPage != codePage)
        {
            m_Out.write(WBXML_SWITCH_PAGE);
            m_Out.write(nPage);
            codePage = nPage;
        }
        m_Out.write(bContent ? (nTag | WBXML_TOKEN_WITH_CONTENT) : nTag);
    }

    public void xdmEncEndElement()
    {
        m_Out.write(WBXML_END);
    }

    /**
     * Writes s as an inline string (STR_I, UTF-8, 0-terminated).
     */
    public void xdmEncAddString(String s)
    {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);

        m_Out.write(WBXML_STR_I);
        m_Out.write(b, 0, b.length);
        m_Out.write(WBXML_END_STRING_TAG);
    }

    public void xdmEncAddOpaque(byte[] data)
    {
        m_Out.write(WBXML_OPAQUE);
        xdmEncWriteMbUint(data.length);
        m_Out.write(data, 0, data.length);
    }

    /**
     * Writes &lt;tag&gt;text&lt;/tag&gt;, or &lt;tag/&gt; for an empty text; nothing when szText is null.
     */
    public void xdmEncAddElement(int nPage, int nTag, String szText)
    {
        if (szText == null)
        {
            return;
        }
        if (szText.length() == 0)
        {
            xdmEncStartElement(nPage, nTag, false);
            return;
        }
        xdmEncStartElement(nPage, nTag, true);
        xdmEncAddString(szText);
        xdmEncEndElement();
    }

    /**
     * Writes an unsigned multi-byte integer: 7 bits a byte, most significant first, 0x80 on all but the last.
     */
    public void xdmEncWriteMbUint(int nValue)
    {
        byte[] tmp = new byte[5];
        int i = tmp.length;

        do
        {
            tmp[--i] = (byte) ((nValue & 0x7F) | (i == tmp.length - 1 ? 0 : 0x80));
            nValue >>>= 7;
        } while (nValue != 0);
        m_Out.write(tmp, i, tmp.length - i);
    }

    public int xdmEncGetSize()
    {
        return m_Out.size();
    }

    public byte[] xdmEncGetBuffer()
    {
        return m_Out.toByteArray();
    }
}

package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * WBXML decoder and SyncML walker for one received DM message.
 * <p>
 * Use: {@code XDMParserMsg msg = new XDMParserMsg(); int ret = new XDMParser(buf, len, msg).xdmParParse();}
 * 0 means the whole message was read; then msg.header holds the SyncHdr (XDMParserSyncHeader), msg.cmdlist the
 * commands of the SyncBody in the order received (XDMParserStatus, Alert, Add, Get, Replace, Delete, Exec, Results,
 * Atomic, Sequence; the last two hold their own commands in cmdlist) and msg.is_final whether Final was present.
 * Each command parser hands its command over through XDMHandleCmd with {@link #userdata}. Any other return is a
 * WBXML_ERR_* code (a message cut short gives WBXML_ERR_IMPLICIT_BUFFER_END).
 * <p>
 * Token level: xdmParParseCurrentElement peeks (0 page switch, 1 END, else tag number), xdmParParseCheckElement
 * consumes a start tag and remembers its content bit, xdmParParseElement reads a text element into
 * m_szParserElement. Reading past the end of the buffer throws IllegalStateException out of the token members,
 * which xdmParParse turns into an error code, so no command loop can spin on a cut message.
 */
public class XDMParser implements XDMWbxml
{
    public int codePage;
    public Object userdata;
    public XDMParserMeta Meta;
    public XDMParserCred Cred;
    public String m_szParserElement;

    public int version;
    public int publicId;
    public int charset;

    private final byte[] m_pBuffer;
    private final int m_nEnd;
    private int m_nIndex;
    private byte[] m_pStringTable = new byte[0];
    private boolean m_bContent;

    public XDMParser(byte[] pBuffer, int nLen, Object userdata)
    {
        this.m_pBuffer = pBuffer;
        this.m_nEnd = Math.min(nLen, pBuffer.length);
        this.m_nIndex = 0;
        this.codePage = WBXML_PAGE_SYNCML;
        this.userdata = userdata;
    }

    /**
     * Reads the whole message: header, SyncML, SyncHdr, SyncBody. 0 on success, else a WBXML_ERR_* code.
     */
    public int xdmParParse()
    {
        int nRet;

        try
        {
            if ((nRet = xdmParParseHeader()) != 0)
            {
                return nRet;
            }
            nRet = xdmParParseChildren(WBXML_TAG_SYNCML, (parser, nElement) ->
            {
                switch (nElement)
                {
                    case WBXML_TAG_SYNCHDR:
                        return new XDMParserSyncHeader().xdmParParseSyncHeader(this);

                    case WBXML_TAG_SYNCBODY:
                        return xdmParParseSyncBody();

                    default:
                        return WBXML_ERR_UNKNOWN_ELEMENT;
                }
            });
            if (nRet != 0)
            {
                FileLog.DEBUG.E("parse error " + nRet + " at " + m_nIndex);
            }
            return nRet;
        }
        catch (IllegalStateException e)
        {
            FileLog.DEBUG.E(e.toString());
            return WBXML_ERR_IMPLICIT_BUFFER_END;
        }
        catch (IllegalArgumentException e)
        {
            FileLog.DEBUG.E(e.toString());
            return WBXML_ERR_UNKNOWN;
        }
    }

    /**
     * Header: version, public id (0 followed by a string-table index for a literal id), charset (not in
     * WBXML 1.0) and the string table.
     */
    public int xdmParParseHeader()
    {
        int nLen;

        version = xdmParReadByte();
        publicId = xdmParReadMbUint();
        if (publicId == 0)
        {
            xdmParReadMbUint();
        }
        charset = (version == 0) ? WBXML_CHARSET_UTF8 : xdmParReadMbUint();
        nLen = xdmParReadMbUint();
        if (nLen < 0 || nLen > m_nEnd - m_nIndex)
        {
            return WBXML_ERR_IMPLICIT_BUFFER_END;
        }
        m_pStringTable = new byte[nLen];
        System.arraycopy(m_pBuffer, m_nIndex, m_pStringTable, 0, nLen);
        m_nIndex += nLen;
        return 0;
    }

    /**
     * SyncBody: commands in order, then an optional Final.
     */
    public int xdmParParseSyncBody()
    {
        int nRet = xdmParParseChildren(WBXML_TAG_SYNCBODY, (parser, nElement) ->
        {
            if (nElement != WBXML_TAG_FINAL)
            {
                return xdmParParseCommand(nElement);
            }
            xdmParParseBlankElement(WBXML_TAG_FINAL);
            XDMHandleCmd.xdmAgentHdlCmdFinal(userdata);
            return 0;
        });

        return (nRet == WBXML_ERR_ZEROBIT_TAG) ? 0 : nRet;
    }

    /**
     * Reads element nId and its children up to its END, giving each child but page switches to child.
     * 0 when the END is read, WBXML_ERR_ZEROBIT_TAG for an empty element (&lt;X/&gt;; no child parser returns
     * that code), else the error of the tag check or of the first child that fails.
     */
    public int xdmParParseChildren(int nId, XDMParserChild child)
    {
        int nRet;

        if ((nRet = xdmParParseCheckElement(nId)) != 0 || (nRet = xdmParParseZeroBitTagCheck()) != 0)
        {
            return nRet;
        }
        return xdmParParseChildLoop(child);
    }

    /**
     * The child loop of xdmParParseChildren, for a caller that has read the start tag itself.
     */
    public int xdmParParseChildLoop(XDMParserChild child)
    {
        int nElement;
        int nRet;

        while (true)
        {
            try
            {
                nElement = xdmParParseCurrentElement();
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e.toString());
            }

            if (nElement == WBXML_SWITCH_PAGE)
            {
                xdmParParseReadElement();
                codePage = xdmParParseReadElement();
            }
            else if (nElement == WBXML_END)
            {
                xdmParParseReadElement();
                return 0;
            }
            else if ((nRet = child.xdmParParseChild(this, nElement)) != 0)
            {
                return nRet;
            }
        }
    }

    /**
     * Reads the command nId with xdmParParseChildren and hands cmd on once its END is read. An empty command
     * (&lt;X/&gt;) is read over and not handed on.
     */
    public int xdmParParseCmd(int nId, Object cmd, XDMParserChild child)
    {
        int nRet = xdmParParseChildren(nId, child);

        if (nRet == 0)
        {
            XDMHandleCmd.xdmAgentHdlCmdAppend(userdata, cmd);
        }
        return (nRet == WBXML_ERR_ZEROBIT_TAG) ? 0 : nRet;
    }

    /**
     * Parses the command whose tag is next (as peeked by xdmParParseCurrentElement); the command parser
     * hands it on. WBXML_ERR_UNKNOWN_ELEMENT for a tag that is not a command.
     */
    public int xdmParParseCommand(int nElement)
    {
        switch (nElement)
        {
            case WBXML_TAG_ADD:
                return new XDMParserAdd().xdmParParseAdd(this);
            case WBXML_TAG_ALERT:
                return new XDMParserAlert().xdmParParseAlert(this);
            case WBXML_TAG_ATOMIC:
                return new XDMParserAtomic().xdmParParseAtomic(this);
            case WBXML_TAG_DELETE:
                return new XDMParserDelete().xdmParParseDelete(this);
            case WBXML_TAG_EXEC:
                return new XDMParserExec().xdmParParseExec(this);
            case WBXML_TAG_GET:
                return new XDMParserGet().xdmParParseGet(this);
            case WBXML_TAG_REPLACE:
                return new XDMParserReplace().xdmParParseReplace(this);
            case WBXML_TAG_RESULTS:
                return new XDMParserResults().xdmParParseResults(this);
            case WBXML_TAG_SEQUENCE:
                return new XDMParserSequence().xdmParParseSequence(this);
            case WBXML_TAG_STATUS:
                return new XDMParserStatus().xdmParParseStatus(this);
            default:
                return WBXML_ERR_UNKNOWN_ELEMENT;
        }
    }

    /**
     * Consumes the next start tag (after any page switches). 0 when its tag number is nId, else
     * WBXML_ERR_UNKNOWN_ELEMENT. The content bit is kept for xdmParParseZeroBitTagCheck.
     */
    public int xdmParParseCheckElement(int nId)
    {
        int nToken = xdmParReadByte();

        while (nToken == WBXML_SWITCH_PAGE)
        {
            codePage = xdmParReadByte();
            nToken = xdmParReadByte();
        }
        if ((nToken & WBXML_TOKEN_MASK) != nId)
        {
            FileLog.DEBUG.E("element " + nId + " expected, token " + nToken);
            return WBXML_ERR_UNKNOWN_ELEMENT;
        }
        m_bContent = (nToken & WBXML_TOKEN_WITH_CONTENT) != 0;
        return 0;
    }

    /**
     * WBXML_ERR_ZEROBIT_TAG when the last start tag had no content (&lt;X/&gt;), else 0.
     */
    public int xdmParParseZeroBitTagCheck()
    {
        return m_bContent ? 0 : WBXML_ERR_ZEROBIT_TAG;
    }

    /**
     * Peeks the next token: 0 for a page switch, 1 for END, the tag number for a tag.
     */
    public int xdmParParseCurrentElement() throws IOException
    {
        int nToken;

        if (m_nIndex >= m_nEnd)
        {
            throw new EOFException("end of WBXML message");
        }
        nToken = m_pBuffer[m_nIndex] & 0xFF;
        if (nToken == WBXML_SWITCH_PAGE || nToken == WBXML_END)
        {
            return nToken;
        }
        return nToken & WBXML_TOKEN_MASK;
    }

    /**
     * Consumes one byte and returns it.
     */
    public int xdmParParseReadElement()
    {
        return xdmParReadByte();
    }

    /**
     * Reads &lt;nId&gt;text&lt;/nId&gt; into m_szParserElement ("" for an empty element). 0 or an error code.
     */
    public int xdmParParseElement(int nId)
    {
        int nRet;

        m_szParserElement = "";
        if ((nRet = xdmParParseCheckElement(nId)) != 0)
        {
            return nRet;
        }
        if (!m_bContent)
        {
            return 0;
        }
        return xdmParParseContent();
    }

    /**
     * Reads &lt;nId&gt;number&lt;/nId&gt;; a missing or non-numeric value throws NumberFormatException.
     */
    public int xdmParParseInt(int nId)
    {
        xdmParParseElement(nId);
        return Integer.parseInt(m_szParserElement.trim());
    }

    /**
     * Reads a normally empty element (&lt;NoResp/&gt;, &lt;Final/&gt;, &lt;MoreData/&gt;); 1 when it is there.
     */
    public int xdmParParseBlankElement(int nId)
    {
        if (xdmParParseCheckElement(nId) != 0)
        {
            throw new IllegalStateException("element " + nId + " expected");
        }
        if (m_bContent)
        {
            xdmParParseContent();
        }
        return 1;
    }

    /**
     * Parses one Item and appends it (XDMParserItem) to list; returns the head of the list.
     */
    public XDMList xdmParParseItemlist(XDMList list)
    {
        XDMParserItem item = new XDMParserItem();
        int nRet = item.xdmParParseItem(this);

        if (nRet != 0)
        {
            throw new IllegalStateException("Item: error " + nRet);
        }
        return XDMList.xdmListAppend(list, item);
    }

    /**
     * Parses Target or Source (nId): LocURI and LocName. null on error.
     */
    public XDMParserTarget xdmParParseTarget(int nId)
    {
        XDMParserTarget target = new XDMParserTarget();
        int nRet = xdmParParseChildren(nId, (parser, nElement) ->
        {
            int nChildRet;

            switch (nElement)
            {
                case WBXML_TAG_LOCURI:
                    nChildRet = xdmParParseElement(WBXML_TAG_LOCURI);
                    target.m_szLocURI = m_szParserElement;
                    return nChildRet;

                case WBXML_TAG_LOCNAME:
                    nChildRet = xdmParParseElement(WBXML_TAG_LOCNAME);
                    target.m_szLocName = m_szParserElement;
                    return nChildRet;

                default:
                    return xdmParParseSkipElement();
            }
        });

        return (nRet == 0 || nRet == WBXML_ERR_ZEROBIT_TAG) ? target : null;
    }

    /**
     * Consumes the next element with all it contains (for elements the DM client does not use, e.g. Anchor,
     * Mem, Filter). 0 or an error code.
     */
    public int xdmParParseSkipElement()
    {
        int nToken = xdmParReadByte();
        int nDepth;

        while (nToken == WBXML_SWITCH_PAGE)
        {
            codePage = xdmParReadByte();
            nToken = xdmParReadByte();
        }
        if (nToken == WBXML_END || (nToken & WBXML_TOKEN_MASK) < 5)
        {
            return WBXML_ERR_UNKNOWN_ELEMENT;
        }
        nDepth = ((nToken & WBXML_TOKEN_WITH_CONTENT) != 0) ? 1 : 0;
        while (nDepth > 0)
        {
            nToken = xdmParReadByte();
            switch (nToken)
            {
                case WBXML_SWITCH_PAGE:
                    codePage = xdmParReadByte();
                    break;
                case WBXML_END:
                    nDepth--;
                    break;
                case WBXML_STR_I:
                    while (xdmParReadByte() != 0)
                    {
                    }
                    break;
                case WBXML_STR_T:
                case WBXML_ENTITY:
                    xdmParReadMbUint();
                    break;
                case WBXML_OPAQUE:
                    m_nIndex += xdmParReadOpaqueLen();
                    break;
                default:
                    if ((nToken & WBXML_TOKEN_WITH_CONTENT) != 0)
                    {
                        nDepth++;
                    }
                    break;
            }
        }
        return 0;
    }

    /**
     * Reads the content of the open element up to its END: inline strings, string-table references, opaque
     * data and entities, joined as UTF-8 into m_szParserElement.
     */
    private int xdmParParseContent()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int nToken;
        int nLen;
        int i;

        while (true)
        {
            nToken = xdmParReadByte();
            switch (nToken)
            {
                case WBXML_END:
                    m_szParserElement = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    return 0;

                case WBXML_SWITCH_PAGE:
                    codePage = xdmParReadByte();
                    break;

                case WBXML_STR_I:
                    while ((i = xdmParReadByte()) != 0)
                    {
                        out.write(i);
                    }
                    break;

                case WBXML_STR_T:
                    i = xdmParReadMbUint();
                    for (; i >= 0 && i < m_pStringTable.length && m_pStringTable[i] != 0; i++)
                    {
                        out.write(m_pStringTable[i]);
                    }
                    break;

                case WBXML_OPAQUE:
                    nLen = xdmParReadOpaqueLen();
                    out.write(m_pBuffer, m_nIndex, nLen);
                    m_nIndex += nLen;
                    break;

                case WBXML_ENTITY:
                    byte[] b = new String(Character.toChars(xdmParReadMbUint())).getBytes(StandardCharsets.UTF_8);
                    out.write(b, 0, b.length);
                    break;

                default:
                    FileLog.DEBUG.E("element content expected, token " + nToken);
                    return WBXML_ERR_UNKNOWN_ELEMENT;
            }
        }
    }

    private int xdmParReadByte()
    {
        if (m_nIndex >= m_nEnd)
        {
            throw new IllegalStateException("end of WBXML message");
        }
        return m_pBuffer[m_nIndex++] & 0xFF;
    }

    private int xdmParReadMbUint()
    {
        int nValue = 0;
        int nByte;
        int i = 0;

        do
        {
            if (++i > 5)
            {
                throw new IllegalStateException("bad multi-byte integer");
            }
            nByte = xdmParReadByte();
            nValue = (nValue << 7) | (nByte & 0x7F);
        } while ((nByte & 0x80) != 0);
        return nValue;
    }

    /**
     * The length of an opaque block, which must fit in the rest of the message.
     */
    private int xdmParReadOpaqueLen()
    {
        int nLen = xdmParReadMbUint();
        if (nLen < 0 || nLen > m_nEnd - m_nIndex)
        {
            throw new IllegalStateException("opaque data longer than the message");
        }
        return nLen;
    }

    /**
     * Reads one child of the element xdmParParseChildren reads; nElement is its tag, peeked and not yet read.
     * 0 or an error code.
     */
    public interface XDMParserChild
    {
        int xdmParParseChild(XDMParser parser, int nElement);
    }
}

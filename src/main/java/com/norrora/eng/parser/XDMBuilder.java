/*
 * Encodes one SyncML DM message as WBXML by walking the header and command objects and driving a
 * single XDMEncoder. Calls must run in order: xdmBldStartSyncML opens SyncML and SyncBody, then
 * each xdmBldAddCmd writes one complete command inside them, then xdmBldEndSyncML closes both.
 * Only after that is the buffer a whole document. Every element a method opens with content is
 * closed by a matching xdmEncEndElement in the same method, which keeps the nesting balanced. Null
 * sub-objects write nothing, and integers and flags are written only when they are non-zero.
 */
package com.norrora.eng.parser;

import com.norrora.eng.core.XDMEncoder;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;

/**
 * Builds one SyncML DM message as WBXML from the same objects XDMParser gives back.
 * <p>
 * Use: {@code XDMBuilder b = new XDMBuilder(); b.xdmBldStartSyncML(header); b.xdmBldAddCmd(cmd); ...;
 * b.xdmBldEndSyncML(true); byte[] buf = b.xdmBldGetBuffer();} or {@code XDMBuilder.xdmBldPackage(header,
 * cmdlist, bFinal)}. Commands are XDMParserStatus (with chal for a challenge), XDMParserAlert, XDMParserAdd,
 * XDMParserGet, XDMParserReplace, XDMParserDelete, XDMParserExec, XDMParserResults, XDMParserAtomic and
 * XDMParserSequence. Null strings and zero counters/flags are left out; Status always writes MsgRef and CmdRef.
 */
public class XDMBuilder implements XDMWbxml
{
    /**
     * All output builds up in this one encoder, so a builder instance yields one message and is
     * read with xdmBldGetBuffer at the end.
     */
    private final XDMEncoder m_Encoder = new XDMEncoder();

    public static byte[] xdmBldPackage(XDMParserSyncHeader header, XDMList cmdlist, boolean bFinal)
    {
        XDMBuilder builder = new XDMBuilder();

        builder.xdmBldStartSyncML(header);
        // Walks the linked list by next; a null list gives a SyncBody with no commands. The
        // boolean from xdmBldAddCmd is ignored, so an item of an unknown type is skipped without
        // writing anything.
        for (; cmdlist != null; cmdlist = cmdlist.next)
        {
            builder.xdmBldAddCmd(cmdlist.item);
        }
        builder.xdmBldEndSyncML(bFinal);
        return builder.xdmBldGetBuffer();
    }

    /**
     * Writes the WBXML header, SyncML, the SyncHdr and opens SyncBody.
     */
    public void xdmBldStartSyncML(XDMParserSyncHeader header)
    {
        m_Encoder.xdmEncStartDocument(WBXML_PUBLICID_TOKEN_V12);
        // Opened with content and left open; the second xdmEncEndElement in xdmBldEndSyncML closes
        // it.
        m_Encoder.xdmEncStartElement(WBXML_PAGE_SYNCML, WBXML_TAG_SYNCML, true);
        xdmBldStart(WBXML_TAG_SYNCHDR);
        xdmBldText(WBXML_TAG_VERDTD, header.m_szVerDTD);
        xdmBldText(WBXML_TAG_VERPROTO, header.m_szVerProto);
        xdmBldText(WBXML_TAG_SESSIONID, header.m_szSessionId);
        xdmBldInt(WBXML_TAG_MSGID, header.msgid);
        xdmBldTarget(WBXML_TAG_TARGET, header.target);
        xdmBldTarget(WBXML_TAG_SOURCE, header.source);
        xdmBldText(WBXML_TAG_RESPURI, header.m_szRespUri);
        xdmBldFlag(WBXML_Noresp, header.is_noresp);
        xdmBldCred(header.cred);
        xdmBldMeta(WBXML_Meta, header.meta);
        // Closes SyncHdr only; SyncBody, opened next, stays open so that xdmBldAddCmd writes into
        // it.
        m_Encoder.xdmEncEndElement();
        xdmBldStart(WBXML_TAG_SYNCBODY);
    }

    /**
     * Writes Final when bFinal, then closes SyncBody and SyncML.
     */
    public void xdmBldEndSyncML(boolean bFinal)
    {
        if (bFinal)
        {
            // Final is written without content, so it needs no end of its own and the two ends
            // below still close SyncBody and then SyncML.
            m_Encoder.xdmEncStartElement(WBXML_PAGE_SYNCML, WBXML_TAG_FINAL, false);
        }
        m_Encoder.xdmEncEndElement();
        m_Encoder.xdmEncEndElement();
    }

    public int xdmBldGetSize()
    {
        return m_Encoder.xdmEncGetSize();
    }

    public byte[] xdmBldGetBuffer()
    {
        return m_Encoder.xdmEncGetBuffer();
    }

    /**
     * Writes one command into the SyncBody (or the open Atomic/Sequence). false for an unknown object.
     */
    public boolean xdmBldAddCmd(Object cmd)
    {
        if (cmd instanceof XDMParserStatus)
        {
            XDMParserStatus status = (XDMParserStatus) cmd;

            // Status passes 0 for NoResp, so NoResp is never written for it; a cmdid of 0 is
            // omitted by xdmBldInt.
            xdmBldCmdStart(WBXML_TAG_STATUS, status.cmdid, 0);
            // MsgRef and CmdRef are turned into text directly instead of going through xdmBldInt,
            // so they appear even when 0 (for example msgref 0 writes "0").
            xdmBldText(WBXML_TAG_MSGREF, String.valueOf(status.msgref));
            xdmBldText(WBXML_TAG_CMDREF, String.valueOf(status.cmdref));
            xdmBldText(WBXML_TAG_CMD, status.m_szCmd);
            xdmBldText(WBXML_TAG_TARGETREF, status.m_szTargetRef);
            xdmBldText(WBXML_TAG_SOURCEREF, status.m_szSourceRef);
            xdmBldCred(status.cred);
            // The challenge Meta is nested inside its own Chal element, which is closed before
            // Data and the items follow.
            if (status.chal != null)
            {
                xdmBldStart(WBXML_TAG_CHAL);
                xdmBldMeta(WBXML_Meta, status.chal);
                m_Encoder.xdmEncEndElement();
            }
            xdmBldText(WBXML_DATA, status.m_szData);
            xdmBldItemlist(status.itemlist);
        }
        else if (cmd instanceof XDMParserAlert)
        {
            XDMParserAlert alert = (XDMParserAlert) cmd;

            xdmBldCmdStart(WBXML_TAG_ALERT, alert.cmdid, alert.is_noresp);
            xdmBldCred(alert.cred);
            xdmBldText(WBXML_DATA, alert.m_szData);
            xdmBldText(WBXML_TAG_CORRELATOR, alert.m_szCorrelator);
            xdmBldItemlist(alert.itemlist);
        }
        else if (cmd instanceof XDMParserAdd)
        {
            XDMParserAdd add = (XDMParserAdd) cmd;

            xdmBldCmdStart(WBXML_TAG_ADD, add.cmdid, add.is_noresp);
            xdmBldCmdItems(add.cred, add.meta, add.itemlist);
        }
        else if (cmd instanceof XDMParserReplace)
        {
            XDMParserReplace replace = (XDMParserReplace) cmd;

            xdmBldCmdStart(WBXML_TAG_REPLACE, replace.cmdid, replace.is_noresp);
            xdmBldCmdItems(replace.cred, replace.meta, replace.itemlist);
        }
        else if (cmd instanceof XDMParserGet)
        {
            XDMParserGet get = (XDMParserGet) cmd;

            // Lang goes through xdmBldInt, so a lang of 0 is left out.
            xdmBldCmdStart(WBXML_Get, get.cmdid, get.is_noresp);
            xdmBldInt(WBXML_Lang, get.lang);
            xdmBldCmdItems(get.cred, get.meta, get.itemlist);
        }
        else if (cmd instanceof XDMParserDelete)
        {
            XDMParserDelete delete = (XDMParserDelete) cmd;

            xdmBldCmdStart(WBXML_TAG_DELETE, delete.cmdid, delete.is_noresp);
            // Archive and SftDel are empty flag elements, written only for non-zero values.
            xdmBldFlag(WBXML_TAG_ARCHIVE, delete.is_archive);
            xdmBldFlag(WBXML_TAG_SFTDEL, delete.is_sftdel);
            xdmBldCmdItems(delete.cred, delete.meta, delete.itemlist);
        }
        else if (cmd instanceof XDMParserExec)
        {
            XDMParserExec exec = (XDMParserExec) cmd;

            xdmBldCmdStart(WBXML_TAG_EXEC, exec.cmdid, exec.is_noresp);
            xdmBldCred(exec.cred);
            xdmBldMeta(WBXML_Meta, exec.meta);
            xdmBldText(WBXML_TAG_CORRELATOR, exec.m_szCorrelator);
            xdmBldItemlist(exec.itemlist);
        }
        else if (cmd instanceof XDMParserResults)
        {
            XDMParserResults results = (XDMParserResults) cmd;

            // Unlike Status, Results writes MsgRef through xdmBldInt, so a msgref of 0 is omitted
            // while CmdRef is always written.
            xdmBldCmdStart(WBXML_TAG_RESULTS, results.cmdid, 0);
            xdmBldInt(WBXML_TAG_MSGREF, results.msgref);
            xdmBldText(WBXML_TAG_CMDREF, String.valueOf(results.cmdref));
            xdmBldMeta(WBXML_Meta, results.meta);
            xdmBldText(WBXML_TAG_TARGETREF, results.m_szTargetRef);
            xdmBldText(WBXML_TAG_SOURCEREF, results.m_szSourceRef);
            xdmBldItemlist(results.itemlist);
        }
        else if (cmd instanceof XDMParserGroup)
        {
            XDMParserGroup group = (XDMParserGroup) cmd;

            // The tag is chosen by runtime type: XDMParserAtomic gets Atomic and any other
            // XDMParserGroup gets Sequence.
            xdmBldCmdStart((cmd instanceof XDMParserAtomic) ? WBXML_TAG_ATOMIC : WBXML_TAG_SEQUENCE, group.cmdid, group.is_noresp);
            xdmBldMeta(WBXML_Meta, group.meta);
            for (XDMList cmdlist = group.cmdlist; cmdlist != null; cmdlist = cmdlist.next)
            {
                // Each nested command is opened and closed inside the group by this recursive
                // call, before the single end below closes the group itself.
                xdmBldAddCmd(cmdlist.item);
            }
        }
        else
        {
            // Returns before anything is written, so an unknown object leaves the open elements
            // unchanged.
            return false;
        }
        // The one end that closes the element every branch opened through xdmBldCmdStart.
        m_Encoder.xdmEncEndElement();
        return true;
    }

    /**
     * Opens command nTag with its CmdID and NoResp.
     */
    private void xdmBldCmdStart(int nTag, int cmdid, int is_noresp)
    {
        xdmBldStart(nTag);
        xdmBldInt(WBXML_CmdID, cmdid);
        xdmBldFlag(WBXML_Noresp, is_noresp);
    }

    /**
     * The Cred, Meta and Items that end Add, Replace, Get and Delete.
     */
    private void xdmBldCmdItems(XDMParserCred cred, XDMParserMeta meta, XDMList itemlist)
    {
        xdmBldCred(cred);
        xdmBldMeta(WBXML_Meta, meta);
        xdmBldItemlist(itemlist);
    }

    private void xdmBldItemlist(XDMList itemlist)
    {
        XDMParserItem item;

        for (; itemlist != null; itemlist = itemlist.next)
        {
            // Every entry must be an XDMParserItem; any other type makes this cast throw
            // ClassCastException.
            item = (XDMParserItem) itemlist.item;
            xdmBldStart(WBXML_Item);
            xdmBldTarget(WBXML_TAG_TARGET, item.target);
            xdmBldTarget(WBXML_TAG_SOURCE, item.source);
            xdmBldMeta(WBXML_Meta, item.meta);
            xdmBldText(WBXML_DATA, item.m_szData);
            xdmBldFlag(WBXML_TAG_MOREDATA, item.moredata);
            m_Encoder.xdmEncEndElement();
        }
    }

    private void xdmBldTarget(int nTag, XDMParserTarget target)
    {
        // A null target writes nothing, not even the Target or Source tag.
        if (target == null)
        {
            return;
        }
        xdmBldStart(nTag);
        xdmBldText(WBXML_TAG_LOCURI, target.m_szLocURI);
        xdmBldText(WBXML_TAG_LOCNAME, target.m_szLocName);
        m_Encoder.xdmEncEndElement();
    }

    private void xdmBldCred(XDMParserCred cred)
    {
        if (cred == null)
        {
            return;
        }
        xdmBldStart(WBXML_Cred);
        xdmBldMeta(WBXML_Meta, cred.meta);
        xdmBldText(WBXML_DATA, cred.m_szData);
        m_Encoder.xdmEncEndElement();
    }

    /**
     * Meta with its MetInf children (code page 1) in the order of the MetInf DTD.
     */
    private void xdmBldMeta(int nTag, XDMParserMeta meta)
    {
        if (meta == null)
        {
            return;
        }
        xdmBldStart(nTag);
        // MetInf children are written on the METINF page while the Meta element around them is on
        // the SyncML page.
        m_Encoder.xdmEncAddElement(WBXML_PAGE_METINF, WBXML_METINF_FORMAT, meta.m_szFormat);
        m_Encoder.xdmEncAddElement(WBXML_PAGE_METINF, WBXML_METINF_TYPE, meta.m_szType);
        m_Encoder.xdmEncAddElement(WBXML_PAGE_METINF, WBXML_METINF_MARK, meta.m_szMark);
        // Size, MaxMsgSize and MaxObjSize are written only when positive: a size of 0 is left out,
        // and 512 is written as "512".
        if (meta.size > 0)
        {
            m_Encoder.xdmEncAddElement(WBXML_PAGE_METINF, WBXML_METINF_SIZE, String.valueOf(meta.size));
        }
        m_Encoder.xdmEncAddElement(WBXML_PAGE_METINF, WBXML_METINF_VERSION, meta.m_szVersion);
        m_Encoder.xdmEncAddElement(WBXML_PAGE_METINF, WBXML_METINF_NEXTNONCE, meta.m_szNextNonce);
        if (meta.maxmsgsize > 0)
        {
            m_Encoder.xdmEncAddElement(WBXML_PAGE_METINF, WBXML_METINF_MAXMSGSIZE, String.valueOf(meta.maxmsgsize));
        }
        if (meta.maxobjsize > 0)
        {
            m_Encoder.xdmEncAddElement(WBXML_PAGE_METINF, WBXML_METINF_MAXOBJSIZE, String.valueOf(meta.maxobjsize));
        }
        m_Encoder.xdmEncEndElement();
    }

    private void xdmBldStart(int nTag)
    {
        m_Encoder.xdmEncStartElement(WBXML_PAGE_SYNCML, nTag, true);
    }

    private void xdmBldText(int nTag, String szText)
    {
        m_Encoder.xdmEncAddElement(WBXML_PAGE_SYNCML, nTag, szText);
    }

    private void xdmBldInt(int nTag, int nValue)
    {
        // Zero means absent: cmdid 0 writes no CmdID element, and 7 writes "7".
        if (nValue != 0)
        {
            xdmBldText(nTag, String.valueOf(nValue));
        }
    }

    private void xdmBldFlag(int nTag, int nFlag)
    {
        if (nFlag != 0)
        {
            // The flag opens an element without content, so no end is written for it; any non-zero
            // value gives one empty element.
            m_Encoder.xdmEncStartElement(WBXML_PAGE_SYNCML, nTag, false);
        }
    }
}

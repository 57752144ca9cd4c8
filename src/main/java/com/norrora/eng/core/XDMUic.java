/*
 * Creates and copies the option and result records that carry a UIC prompt and the user's answer,
 * and saves a result to, or reads it back from, the DB keep record E2P_XDM_UIC_RESULT_KEEP. Copies
 * go field by field, and each copied text gets its own new XDMText. The keep is written with a
 * status the caller gives and is read back only while that status is XUIC_SAVE_OK. DB exceptions
 * are caught and logged, not passed on to callers.
 */
package com.norrora.eng.core;

import com.norrora.db.XDB;
import com.norrora.db.XDBUICResultKeepInfo;
import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XUICInterface;
import com.sec.android.norrora.log.FileLog;

/**
 * Create, copy and free of UIC options and results, and the result keep (DB item 15), which
 * holds the last user answer with XUIC_SAVE_OK until it is cleared.
 */
public class XDMUic implements XUICInterface, XDBInterface
{
    public static XDMUicResult xdmUicCreateResult()
    {
        XDMUicResult pUicResult = new XDMUicResult();

        // The text holder is created here because xdmUicGetResultKeep fills text.text, len and
        // size directly on the new result.
        pUicResult.text = new XDMText();
        return pUicResult;
    }

    public static XDMUicResult xdmUicCopyResult(XDMUicResult pDest, XDMUicResult pSrc)
    {
        pDest.result = pSrc.result;
        pDest.UICType = pSrc.UICType;
        pDest.SingleSelected = pSrc.SingleSelected;
        // Copies as many entries as pDest.MultiSelected holds, so both arrays must exist and
        // pSrc's array must be at least that long.
        System.arraycopy(pSrc.MultiSelected, 0, pDest.MultiSelected, 0, pDest.MultiSelected.length);
        pDest.MenuNumbers = pSrc.MenuNumbers;
        pDest.appId = pSrc.appId;
        // xdmUicCopyText always returns a new XDMText, so pDest.text is non-null after the copy
        // even when pSrc.text is null.
        pDest.text = xdmUicCopyText(pSrc.text);

        return pDest;
    }

    /**
     * Nothing to release by hand; the record goes with its last reference.
     */
    public static void xdmUicFreeResult(XDMUicResult pUicResult)
    {
    }

    public static XDMUicOption xdmUicCreateUicOption()
    {
        XDMUicOption pUicOption = new XDMUicOption();

        pUicOption.text = new XDMText();
        pUicOption.defaultResponse = new XDMText();
        pUicOption.uicMenuList = new String[XUIC_MAX_CHOICE_MENU];
        return pUicOption;
    }

    public static XDMUicOption xdmUicCopyUicOption(XDMUicOption pDest, XDMUicOption pSrc)
    {
        pDest.UICType = pSrc.UICType;
        pDest.appId = pSrc.appId;
        pDest.text = xdmUicCopyText(pSrc.text);
        pDest.defaultResponse = xdmUicCopyText(pSrc.defaultResponse);
        pDest.maxLen = pSrc.maxLen;
        pDest.uicMenuNumbers = pSrc.uicMenuNumbers;
        // With a null source list, pDest keeps its own list; the clone is a new array holding the
        // same String elements.
        if(pSrc.uicMenuList != null)
            pDest.uicMenuList = pSrc.uicMenuList.clone();
        pDest.progrType = pSrc.progrType;
        pDest.progrCurSize = pSrc.progrCurSize;
        pDest.progrMaxSize = pSrc.progrMaxSize;
        pDest.minDT = pSrc.minDT;
        pDest.maxDT = pSrc.maxDT;

        return pDest;
    }

    /**
     * Nothing to release by hand; the option goes with its last reference.
     */
    public static void xdmUicFreeUicOption(XDMUicOption pUicOption)
    {
    }

    /**
     * Returns the kept result, or null when none is kept (status other than XUIC_SAVE_OK) or the
     * record cannot be read.
     */
    public static XDMUicResult xdmUicGetResultKeep()
    {
        XDBUICResultKeepInfo pKeep = null;

        try
        {
            pKeep = (XDBUICResultKeepInfo)XDB.xdbRead(E2P_XDM_UIC_RESULT_KEEP);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        if(pKeep == null || pKeep.eStatus != XUIC_SAVE_OK)
            return null;

        XDMUicResult pUicResult = xdmUicCreateResult();
        pUicResult.appId = pKeep.appId;
        pUicResult.UICType = pKeep.UICType;
        pUicResult.result = pKeep.result;
        // The one stored number is the selected entry for a single choice and the menu count for
        // every other type; xdmUicSetResultKeep stores it by the same rule.
        if(pKeep.UICType == XUIC_TYPE_SINGLE_CHOICE)
            pUicResult.SingleSelected = pKeep.number;
        else
            pUicResult.MenuNumbers = pKeep.number;
        pUicResult.text.text = pKeep.m_szText;
        pUicResult.text.len = pKeep.nLen;
        pUicResult.text.size = pKeep.nSize;

        return pUicResult;
    }

    /**
     * Stores the result with the given status into the keep and returns the result.
     */
    public static XDMUicResult xdmUicSetResultKeep(XDMUicResult pUicResult, int eStatus)
    {
        XDBUICResultKeepInfo pKeep = new XDBUICResultKeepInfo();

        pKeep.appId = pUicResult.appId;
        pKeep.UICType = pUicResult.UICType;
        pKeep.result = pUicResult.result;
        pKeep.number = (pUicResult.UICType == XUIC_TYPE_SINGLE_CHOICE) ? pUicResult.SingleSelected : pUicResult.MenuNumbers;
        // Without a text holder, the keep's text fields are left as the new XDBUICResultKeepInfo
        // has them.
        if(pUicResult.text != null)
        {
            pKeep.m_szText = pUicResult.text.text;
            pKeep.nLen = pUicResult.text.len;
            pKeep.nSize = pUicResult.text.size;
        }
        pKeep.eStatus = eStatus;

        try
        {
            // A failed write is only logged and the result is returned either way, so the caller
            // cannot tell that the keep was not saved.
            XDB.xdbWrite(E2P_XDM_UIC_RESULT_KEEP, pKeep);
        }
        catch(Exception e)
        {
            FileLog.DEBUG.E(e.toString());
        }

        return pUicResult;
    }

    private static XDMText xdmUicCopyText(XDMText pSrc)
    {
        XDMText pText = new XDMText();

        // A null source yields text "" with len and size 0, which are XDMText's starting values.
        if(pSrc != null)
        {
            pText.text = pSrc.text;
            pText.len = pSrc.len;
            pText.size = pSrc.size;
        }
        return pText;
    }
}

package com.norrora.eng.core;

/**
 * A server UI alert as the DM session hands it to the UI (event 20, UI event 108). UICType is one
 * of XUICInterface.XUIC_TYPE_* (1 display, 2 confirm, 3 input, 4 single choice, 5 multiple choice,
 * 6 progress). minDT and maxDT are display times in seconds, 0 for none.
 */
public class XDMUicOption
{
    public int      UICType         = 0;
    public int      appId           = 0;
    public XDMText  text;                       ///< Message shown to the user
    public XDMText  defaultResponse;            ///< Default input text, or the default choice(s) as 1-based numbers
    public int      maxLen          = 0;        ///< Maximum input length
    public int      uicMenuNumbers  = 0;        ///< Number of entries in uicMenuList
    public String[] uicMenuList;                ///< Choice entries
    public int      progrType       = 0;        ///< XUIC_PROGRTYPE_START / UPDATA / END
    public long     progrCurSize    = 0;
    public long     progrMaxSize    = 0;
    public int      minDT           = 0;
    public int      maxDT           = 0;
}

/*
 * Parses a SyncML Replace command from the WBXML stream into this object's fields, then passes the
 * filled object to the agent's Replace handler. The opening tag is checked first, and an empty
 * element returns 0 without calling the handler. After that a loop reads one child element per
 * pass until the end tag arrives or a sub-parse returns a nonzero status.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

//-----------------------------------------------------------------------------
/**
* : Replace Command Parse
*/
//-----------------------------------------------------------------------------
public class XDMParserReplace extends XDMHandleCmd implements XDMWbxml {

    /**
     * After parsing, meta and cred hold whatever the parser keeps in its Meta and Cred fields, not
     * the instances created in the loop.
     */
    public XDMParserMeta meta = null;
    public XDMParserCred cred = null;
    public XDMList itemlist = null;
    public int cmdid;
    public int is_noresp;

    //-----------------------------------------------------------------------------
    /**
    * XDMParserReplace parse replace command of SyncML
    * @ param : parser - wbxml parser
    * @ return : on success - 0, otherwise - error code)
    */
    //-----------------------------------------------------------------------------
    public int xdmParParseReplace(XDMParser parser) {
        // The value -1 matches no case, so a failed first read falls to the default branch and
        // ends the loop with status 2.
        int index = -1;
        int ret = 0;
        int status = 0;

        // 32: Replace tag
        if((ret = parser.xdmParParseCheckElement(32)) != 0) 
            return ret;

        // 8: empty element, nothing more to parse
        if((ret = parser.xdmParParseZeroBitTagCheck()) == 8) {
            return 0;
        } else if(ret != 0) {
            FileLog.DEBUG.E("not WBXML_ERR_OK");
            return ret;        
        }

        // Each pass must leave status at 0 to continue, and any nonzero status is returned to the
        // caller.
        do { 
            try {
                index = parser.xdmParParseCurrentElement();
            } catch( IOException e) {
                FileLog.DEBUG.E(e.toString());
            }
            // 1: end tag of the Replace command
            if(index == 1) {
                parser.xdmParParseReadElement();
                // The handler runs only after the end tag is consumed, so it sees every parsed
                // field.
                xdmAgentHdlCmdReplace(parser.userdata, this);
                return 0;
            }
            
            switch(index) {
                case 0: // code page switch
                    // The first read consumes the switch token and the second yields the new page
                    // number.
                    parser.xdmParParseReadElement();
                    index = parser.xdmParParseReadElement();
                    parser.codePage = index;
                    break;
                case 11: // CmdID
                    status = parser.xdmParParseElement(index);
                    // Non-numeric CmdID text makes Integer.parseInt throw NumberFormatException,
                    // which is not caught here.
                    cmdid = Integer.parseInt(parser.m_szParserElement);
                    break;
                case 29: // NoResp
                    is_noresp = parser.xdmParParseBlankElement(index);
                    break;
                case 26: // Meta
                    meta = new XDMParserMeta();
                    status = meta.xdmParParseMeta(parser);
                    meta = parser.Meta;
                    break;
                case 14: // Cred
                    cred = new XDMParserCred();
                    status = cred.xdmParParseCred(parser);
                    cred = parser.Cred;
                    break;
                case 20: // Item list
                    // The current list is passed in, and the returned list replaces it.
                    itemlist = parser.xdmParParseItemlist(itemlist);
                    break;
                default:
                    // Any unrecognised tag stops the loop with status 2.
                    status = 2;
                    break;
            }
        } while(status == 0);
        return status;
    }    
}
//-----------------------------------------------------------------------------

/*
 * Parses an Add command element from a WBXML stream into this object's fields, then hands the
 * filled object to the inherited Add handler. After the Add tag is checked, the loop reads one
 * child tag per pass, storing CmdID, Meta, Cred, NoResp and item data, until the end tag is
 * reached or a step leaves a nonzero result.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

//  Parsing Add

public class XDMParserAdd extends XDMHandleCmd implements XDMWbxml {

    public XDMParserMeta	meta;
    public XDMList itemlist;
    public XDMParserCred 	cred;
    public int		cmdid;
    public int		is_noresp;

    public XDMParserAdd() {
        this.itemlist = null;
    }

    public int xdmParParseAdd(final XDMParser xmlParser) {
        int res = 0;
        int currentElement;

        // 5: Add tag
        if((res = xmlParser.xdmParParseCheckElement(5)) != 0)
        {
            return res;
        }

        res = xmlParser.xdmParParseZeroBitTagCheck();
        if(res == 8)
        {
            // nothing to parse and no command handling
            return 0;
        }
        else if(res == 0)
        {
            // Starting at -1 means that if the first read throws, the value falls to the default
            // case, which sets res to 2 and stops the loop.
            currentElement = -1;
            do
            {
                try
                {
                    currentElement = xmlParser.xdmParParseCurrentElement();
                }
                catch(IOException e)
                {
                    FileLog.DEBUG.E(e.toString());
                }

                // 1: end of element
                if(currentElement == 1)
                {
                    xmlParser.xdmParParseReadElement();
                    // The handler runs only after the end tag has been consumed, so every child
                    // field is already filled.
                    xdmAgentHdlCmdAdd(xmlParser.userdata, this);
                    return 0;
                }

                switch(currentElement) {
                    case 0: // code page switch
                        // The first read consumes the switch token, and the second read gets the
                        // new page number, which becomes the parser's code page.
                        xmlParser.xdmParParseReadElement();
                        currentElement = xmlParser.xdmParParseReadElement();

                        xmlParser.codePage = currentElement;
                        break;

                    case 11: // CmdID
                        res = xmlParser.xdmParParseElement(currentElement);
                        // parseInt throws NumberFormatException if the element text is not a
                        // decimal integer, and nothing here catches it.
                        this.cmdid = Integer.parseInt(xmlParser.m_szParserElement);
                        break;

                    case 20: // Item
                        this.itemlist = xmlParser.xdmParParseItemlist(this.itemlist);
                        break;

                    case 26: // Meta
                        this.meta = new XDMParserMeta();
                        res = this.meta.xdmParParseMeta(xmlParser);
                        // The field is replaced by the parser's Meta, so the new object only
                        // serves to run the parse.
                        this.meta = xmlParser.Meta;
                        break;

                    case 14: // Cred
                        this.cred = new XDMParserCred();
                        res = this.cred.xdmParParseCred(xmlParser);
                        this.cred = xmlParser.Cred;
                        break;

                    case 29: // NoResp
                        this.is_noresp = xmlParser.xdmParParseBlankElement(currentElement);
                        break;

                    default:
                        // Any unrecognized tag gives 2, which ends the loop and is returned.
                        res = 2;
                        break;
                }
            }while(res == 0);
        }
        else
        {
            FileLog.DEBUG.E("not WBXML_ERR_OK");
            return res;
        }

        // Reached only when a case has left res nonzero.
        return res;
    }
}

/*
 * Parses a WBXML Get command and, once its closing END token is reached, passes the filled object
 * and parser.userdata to the inherited xdmAgentHdlCmdGet. Child elements are read one at a time
 * from the shared parser. Meta and Cred are parsed by their own classes and then taken from
 * parser.Meta and parser.Cred. CmdID and Lang are read as element text and converted to int, and
 * Item elements are gathered through the parser's item-list routine. Any non-zero status ends
 * parsing and is returned without dispatching the command.
 */
package com.norrora.eng.parser;

import com.norrora.agent.XDMHandleCmd;
import com.norrora.eng.core.XDMList;
import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

public class XDMParserGet extends XDMHandleCmd implements XDMWbxml
{
    public XDMParserMeta         meta;
    public int           lang;
    public XDMParserCred         cred;

    public int           cmdid;
    public XDMList         itemlist;
    public int            is_noresp;

    public XDMParserGet(){
        itemlist = null;
    }

    public int xdmParParseGet ( XDMParser parser )
    {
        int nElement = -1;
        int nRet = 0;
        XDMParserMeta tmpMeta;
        XDMParserCred tmpCred;

        if ((nRet = parser.xdmParParseCheckElement ( WBXML_Get )) == 0)
        {
            // A result of 8 counts as success: the method returns 0 at once, without reading
            // children or calling the handler.
            nRet = parser.xdmParParseZeroBitTagCheck();

            if(nRet == 8)
            {
                return 0;
            }
            if (nRet != 0)
            {
                FileLog.DEBUG.E("not WBXML_ERR_OK");
                return nRet;
            }
            while(true)
            {
                try
                {
                    nElement = parser.xdmParParseCurrentElement();
                }
                catch (IOException e)
                {
                    FileLog.DEBUG.E(e.toString());
                }

                switch( nElement )
                {
                case WBXML_SWITCH_PAGE:
                    parser.xdmParParseReadElement();
                    nElement = parser.xdmParParseReadElement();
                    if (nRet != 0)
                    {
                        return nRet;
                    }
                    parser.codePage = nElement;
                    break;
    
                case WBXML_END:
                    parser.xdmParParseReadElement();
    
                    // The command is handled only here, after all children are read; error returns
                    // never reach this call.
                    xdmAgentHdlCmdGet( parser.userdata, this );
    
                    return 0;
    
                case WBXML_Meta:
                    tmpMeta = new XDMParserMeta();
                    nRet = tmpMeta.xdmParParseMeta ( parser );
                    meta = parser.Meta;
                    break;
    
                case WBXML_Cred:
                    tmpCred = new XDMParserCred();
                    nRet = tmpCred.xdmParParseCred ( parser );
                    // XDMParserCred stores itself in parser.Cred at its END token, so this picks
                    // up the object just parsed.
                    cred = parser.Cred;
                    break;
    
                case WBXML_CmdID:
                     nRet = parser.xdmParParseElement(WBXML_CmdID);
                     // Unlike Lang, a non-numeric value here is not caught, so a
                     // NumberFormatException leaves this method.
                     cmdid = Integer.parseInt(parser.m_szParserElement);
                     break;
    
                case WBXML_Lang:
                     nRet = parser.xdmParParseElement(WBXML_Lang);
                     try
                     {
                         lang = Integer.parseInt(parser.m_szParserElement);
                     }
                     catch (NumberFormatException e)
                     {
                         // A bad Lang value is only logged; lang keeps its earlier value, 0 unless
                         // set before.
                         FileLog.DEBUG.E(e.toString());
                     }
                     break;
    
                case WBXML_Noresp:
                     // The blank-element result goes into is_noresp, while nRet keeps its value of
                     // 0 from the previous pass.
                     is_noresp = parser.xdmParParseBlankElement(WBXML_Noresp);
                     break;
    
                case WBXML_Item:
                     // itemlist starts as null; the current list is passed in and replaced by the
                     // returned one.
                     itemlist = parser.xdmParParseItemlist(itemlist);
                     break;
    
                default:
                     // An unexpected tag yields status 2, which ends the loop.
                     nRet = 2;
                     break;
                }
    
                if (nRet != 0)
                {
                    break;
                }
            }
        }
        return nRet;
    }


}

/*
 * Parses a WBXML Cred element from the shared parser. It reads child elements until the closing
 * END token, collecting a Meta and a Data value and following code page switches. At END it
 * publishes itself as parser.Cred and returns 0; any non-zero status stops the loop and is
 * returned.
 */
package com.norrora.eng.parser;

import com.norrora.eng.core.XDMWbxml;
import com.sec.android.norrora.log.FileLog;

import java.io.IOException;

public class XDMParserCred implements XDMWbxml
{
    public XDMParserMeta         meta;
    public String          m_szData;

    public int xdmParParseCred ( XDMParser parser )
    {
        int nElement = -1;
        int nRet = -1;
        XDMParserMeta tmpMeta;

        // Zero means the current token is the Cred tag; any other status is returned unchanged.
        if((nRet = parser.xdmParParseCheckElement( WBXML_Cred )) == 0)
        {
            while(true)
            {
                try
                {
                    nElement = parser.xdmParParseCurrentElement();
                }
                catch (IOException e)
                {
                    // On a read failure nElement keeps its previous value, so on the first pass -1
                    // reaches the default case.
                    FileLog.DEBUG.E(e.toString());
                }

                switch( nElement )
                {
                case WBXML_SWITCH_PAGE:
                    parser.xdmParParseReadElement();
                    nElement = parser.xdmParParseReadElement();
                    parser.codePage = nElement;
                    break;
    
                case WBXML_END:
                    parser.xdmParParseReadElement();
                    nRet = 0;
                    // Callers such as the Get parser read the finished object back from
                    // parser.Cred.
                    parser.Cred = this;
                    return nRet;
    
                case WBXML_Meta:
                    tmpMeta = new XDMParserMeta();
                    nRet = tmpMeta.xdmParParseMeta ( parser );
                    meta = parser.Meta;
                    break;
    
                case WBXML_DATA:
                     nRet = parser.xdmParParseElement(WBXML_DATA);
                     m_szData = parser.m_szParserElement;
                     break;
    
                default:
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

/*
 * Serializable record of int fields and one text field, all starting at zero or empty, with no
 * behavior of its own.
 */
package com.norrora.db;

import java.io.Serializable;

public class XDBUICResultKeepInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int			appId = 0;
    public int			UICType = 0;
    public int			result = 0;
    public int			number = 0;
    public String 		m_szText = "";
    public int			nLen = 0;
    public int			nSize = 0;
    public int			eStatus = 0;
}

package com.norrora.db;

import java.io.Serializable;

/**
 * Server URL and its parts; text defaults to empty, port to 0.
 */
public class XDBUrlInfo implements Serializable
{
	public static final long serialVersionUID = 1L;

	public String			pURL = "";
	public String			pAddress = "";			// address of server
	public String			pPath = "";				// path of server	
	public int				nPort = 0;				// port of server
	public String 			pProtocol = "";			// protocol of server
}

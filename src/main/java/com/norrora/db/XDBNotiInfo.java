package com.norrora.db;

import com.norrora.interfaces.XDMInterface;
import com.norrora.interfaces.XNOTIInterface;

import java.io.Serializable;

/**
* @brief Database Manager
* Structure of Notification DB(V2)
* @remark Need to customizing
*/

public class XDBNotiInfo implements Serializable, XDMInterface, XNOTIInterface {

	/**
	 * Fixed so that stored serialized notification records stay readable.
	 */
	private static final long serialVersionUID = 1L;

	/**	database row id */
	public int rowId = 0;
	/** the application id of the origin of the message */
	public int appId = 0;
	/** user interaction mode */
	public int uiMode = 1;
	/** identifier of the dm session */
	public String m_szSessionId = "";

    public String m_szServerId = "";
    
    public int opMode = 0;
    
    public long jobId = 0;

}

/*
 * Serializable container that groups one instance of each stored settings section, from the
 * profile list and the FUMO record to notification, agent and SPD info. Every field is created at
 * construction, so a new XDBNvm has no null section.
 */
package com.norrora.db;

import java.io.Serializable;

/**
* @brief Phone Database Application
* @remark Need to customizing
*/
public class XDBNvm implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Phone Database Infomation */
	public XDBProfileListInfo tProfileList = new XDBProfileListInfo();
	public XDBProfileInfo NVMDMInfo = new XDBProfileInfo();
	public XDBFumoInfo NVMFUMOInfo = new XDBFumoInfo();
	public XDBSimInfo NVMSimInfo = new XDBSimInfo();
	public XDBPollingInfo NVMPollingInfo = new XDBPollingInfo();
	public XDBAccXListNode NVMAccXNode = new XDBAccXListNode();
	public XDBResyncModeInfo NVMResyncMode = new XDBResyncModeInfo();
	public XDBNotiInfo NVMNotiInfo = new XDBNotiInfo();
	public XDBAgentInfo NVMDmAgentInfo = new XDBAgentInfo();
	public XDBSpdInfo NVMSPDInfo = new XDBSpdInfo();
}

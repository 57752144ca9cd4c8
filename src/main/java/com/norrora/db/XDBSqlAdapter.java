/*
 * Routes numeric record IDs to per-table row operations in XDBSqlQuery, so callers create, update,
 * delete or read a record by ID, and reads return an untyped Object. Update and read keep static
 * fields in XDB in step with the database: update stores the input in the cache before writing it,
 * and read stores each fetched object back before returning it. Most IDs use row 1; 82, 83 and 84
 * use rows 1, 2 and 3, and 131 uses rows 0 to 2 in update and read. An ID with no case does
 * nothing, and reading one returns null.
 */
package com.norrora.db;

import java.io.Serializable;

public class XDBSqlAdapter extends XDBFactoryBootstrap implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Casts Input to the type its ID expects, so a mismatched object throws ClassCastException.
	 * IDs 82 to 86 share the profile insert, and unlike update this leaves the XDB.XDMNvmClass
	 * cache untouched. ID 131 takes a single XDBAccXNodeInfo here, not the XDBAccXListNode
	 * container that update expects.
	 */
	public static void xdmDbSqlCreate(int SqlID, Object Input)
	{
		switch(SqlID)
		{
			case 99 :
				XDBSqlQuery.xdmDbInsertSpdRow((XDBSpdInfo)Input);
				break;
			case 98 :
				XDBSqlQuery.xdmDbInsertNotiRow((XDBNotiInfo)Input);
				break;
			case 81 :
				XDBSqlQuery.xdmDbInsertProfileListRow((XDBProfileListInfo)Input);
				break;
			case 82 :
			case 83 :
			case 84 :
			case 85 :
			case 86 :
				XDBSqlQuery.xdmDbInsertProfileRow((XDBProfileInfo)Input);
				break;
			case 87 :
				XDBSqlQuery.xdmDbInsertFUMORow((XDBFumoInfo)Input);
				break;
			case 88 :
				XDBSqlQuery.xdmDbInsertSimInfoRow((XDBSimInfo)Input);
				break;
			case 89 :
				XDBSqlQuery.xdmDbInsertPollingRow((XDBPollingInfo)Input);
				break;
			case 131 :
				XDBSqlQuery.xdmDbInsertAccXListNodeRow((XDBAccXNodeInfo)Input);
				break;
			case 96 :
				XDBSqlQuery.xdmDbInsertResyncModeRow((XDBResyncModeInfo)Input);
				break;
			case 97 :
				XDBSqlQuery.xdmDbInsertAgentInfoRow((XDBAgentInfo)Input);
				break;
		}
		
		return;
	}
	
	/**
	 * Each case replaces the cached field first and then persists that same object, so the cache
	 * already holds the input even if the write throws. IDs 82, 83 and 84 all overwrite the one
	 * NVMDMInfo field while writing rows 1, 2 and 3, so after updating 83 the cache holds the
	 * profile stored in row 2.
	 */
	public static void xdmDbSqlUpdate(int SqlID, Object Input)
	{
		switch(SqlID)
		{
			case 99 :
				XDB.XDMNvmClass.NVMSPDInfo = (XDBSpdInfo)Input;
				XDBSqlQuery.xdmDbUpdateSpdRow(1L, (XDBSpdInfo)Input);
				break;
			case 98 :
				XDB.XDMNvmClass.NVMNotiInfo = (XDBNotiInfo)Input;
				XDBSqlQuery.xdmDbUpdateNotiRow(1L, (XDBNotiInfo)Input);
				break;
			case 81 :
				XDB.XDMNvmClass.tProfileList = (XDBProfileListInfo)Input;
				XDBSqlQuery.xdmDbUpdateProfileListRow(1L, XDB.XDMNvmClass.tProfileList);
				break;					
			case 82 :
				XDB.XDMNvmClass.NVMDMInfo = (XDBProfileInfo)Input;
				XDBSqlQuery.xdmDbUpdateProfileRow(1L, XDB.XDMNvmClass.NVMDMInfo);
				break;
			case 83 :
				XDB.XDMNvmClass.NVMDMInfo = (XDBProfileInfo)Input;
				XDBSqlQuery.xdmDbUpdateProfileRow(2L, XDB.XDMNvmClass.NVMDMInfo);
				break;
			case 84 :
				XDB.XDMNvmClass.NVMDMInfo = (XDBProfileInfo)Input;
				XDBSqlQuery.xdmDbUpdateProfileRow(3L, XDB.XDMNvmClass.NVMDMInfo);
				break;
			// Assigns into the cached NVMDMInfo, so that field must already hold a profile or this
			// throws NullPointerException.
			case 128 :
				XDB.XDMNvmClass.NVMDMInfo.ConRef = (XDBInfoConRef)Input;
				XDBSqlQuery.xdmDbUpdateNetworkRow(1L, XDB.XDMNvmClass.NVMDMInfo.ConRef);
				break;
			case 87 :
				XDB.XDMNvmClass.NVMFUMOInfo = (XDBFumoInfo)Input;
				XDBSqlQuery.xdmDbUpdateFUMORow(1L, XDB.XDMNvmClass.NVMFUMOInfo);
				break;
			case 88 :
				XDB.XDMNvmClass.NVMSimInfo = (XDBSimInfo)Input;
				XDBSqlQuery.xdmDbUpdateSimInfoRow(1L, XDB.XDMNvmClass.NVMSimInfo);
				break;
			case 89 :
				XDB.XDMNvmClass.NVMPollingInfo = (XDBPollingInfo)Input;
				XDBSqlQuery.xdmDbUpdatePollingRow(1L, XDB.XDMNvmClass.NVMPollingInfo);
				break;
			// Input is the whole node list here; stAccXNodeList needs at least three entries, and
			// each index 0, 1, 2 is passed as the row id.
			case 131 :
				XDB.XDMNvmClass.NVMAccXNode = (XDBAccXListNode)Input;
				for(int pos = 0; pos < 3; pos++)
				{
					XDBSqlQuery.xdmDbUpdateAccXListNodeRow(pos, XDB.XDMNvmClass.NVMAccXNode.stAccXNodeList[pos]);
				}
				break;
			case 96 :
				XDB.XDMNvmClass.NVMResyncMode = (XDBResyncModeInfo)Input;
				XDBSqlQuery.xdmDbUpdateResyncModeRow(1L, XDB.XDMNvmClass.NVMResyncMode);
				break;
			case 97 :
				XDB.XDMNvmClass.NVMDmAgentInfo = (XDBAgentInfo)Input;
				XDBSqlQuery.xdmDbUpdateAgentInfoRow(1L, (XDBAgentInfo)Input);
				break;
		}
		
		return;
	}

	/**
	 * Row-addressed variant used only for ID 98; the cache ends up holding whichever row was
	 * written last.
	 */
	public static void xdmDbSqlUpdate(int SqlID, int rowId, Object Input)
	{
		switch(SqlID)
		{
			case 98 :
				XDB.XDMNvmClass.NVMNotiInfo = (XDBNotiInfo)Input;
				XDBSqlQuery.xdmDbUpdateNotiRow(rowId, (XDBNotiInfo)Input);
				break;
		}
		
		return;
	}
	
	/**
	 * Deletes the fixed row for each ID without touching the cache; ID 82 also removes network row
	 * 1, whereas 83 and 84 remove only their profile rows.
	 */
	public static void xdmDbSqlDelete(int SqlID)
	{
		switch(SqlID)
		{	
			case 99 :
				XDBSqlQuery.xdmDbDeleteSpdRow(1L);
				break;
			case 98 :
				XDBSqlQuery.xdmDbDeleteNotiRow(1L);
				break;
			case 81 :
				XDBSqlQuery.xdmDbDeleteProfileListRow(1L);
				break;						
			case 82 :
				XDBSqlQuery.xdmDbDeleteProfileRow(1L);
				XDBSqlQuery.xdmDbDeleteNetworkRow(1L);
				break;
			case 83 :
				XDBSqlQuery.xdmDbDeleteProfileRow(2L);
				break;
			case 84 :
				XDBSqlQuery.xdmDbDeleteProfileRow(3L);
				break;
			case 87 :
				XDBSqlQuery.xdmDbDeleteFUMORow(1L);
				break;
			case 88 :
				XDBSqlQuery.xdmDbDeleteSimInfoRow(1L);
				break;
			case 89 :
				XDBSqlQuery.xdmDbDeletePollingRow(1L);
				break;
			case 131 :
				XDBSqlQuery.xdmDbDeleteAccXListNodeRow(1L);
				break;
			case 96 :
				XDBSqlQuery.xdmDbDeleteResyncModeRow(1L);
				break;
			case 97 :
				XDBSqlQuery.xdmDbDeleteAgentInfoRow(1L);
				break;
		}
		
		return;
	}

	public static void xdmDbSqlDelete(int SqlID, int rowId)
	{
		switch(SqlID)
		{
			case 98 :
				XDBSqlQuery.xdmDbDeleteNotiRow(rowId);
				break;
		}
		
		return;
	}

	public static void xdmDbSqlDelete(int SqlID, String szColName, String szColData)
	{
		switch(SqlID)
		{
			case 98 :
				XDBSqlQuery.xdmDbDeleteNotiRow(szColName, szColData);
				break;
		}
		
		return;
	}
	
	/**
	 * Passes the current cached object into each fetch and stores the cast result back before
	 * returning it, so caller and static field share one instance.
	 */
	public static Object xdmDbSqlRead(int FileID)
	{
		switch(FileID)
		{
			case 99 :
				XDB.XDMNvmClass.NVMSPDInfo = (XDBSpdInfo)XDBSqlQuery.xdmDbFetchSpdRow(1L, XDB.XDMNvmClass.NVMSPDInfo);
				// Dereferences the fetched object, so a null from the fetch throws
				// NullPointerException here instead of being returned.
				XDB.XDMNvmClass.NVMSPDInfo.m_bInitialized = true;
				return XDB.XDMNvmClass.NVMSPDInfo;
			case 98 :
				XDB.XDMNvmClass.NVMNotiInfo = (XDBNotiInfo)XDBSqlQuery.xdmDbFetchNotiRow(XDB.XDMNvmClass.NVMNotiInfo);
				return XDB.XDMNvmClass.NVMNotiInfo;
			case 81 :
				XDB.XDMNvmClass.tProfileList = (XDBProfileListInfo)XDBSqlQuery.xdmDbFetchProfileListRow(1L, XDB.XDMNvmClass.tProfileList);
				return XDB.XDMNvmClass.tProfileList;
			// Profiles go to XDB.ProfileInfoClass at index row minus one (row 1 to index 0), each
			// starting from a fresh object rather than from NVMDMInfo, which update writes.
			case 82 :
				XDB.ProfileInfoClass[0] = new XDBProfileInfo();
				XDB.ProfileInfoClass[0] = (XDBProfileInfo)XDBSqlQuery.xdmDbFetchProfileRow(1L, XDB.ProfileInfoClass[0]);
				return XDB.ProfileInfoClass[0];
			case 83 :
				XDB.ProfileInfoClass[1] = new XDBProfileInfo();
				XDB.ProfileInfoClass[1] = (XDBProfileInfo)XDBSqlQuery.xdmDbFetchProfileRow(2L, XDB.ProfileInfoClass[1]);
				return XDB.ProfileInfoClass[1];
			case 84 :
				XDB.ProfileInfoClass[2] = new XDBProfileInfo();
				XDB.ProfileInfoClass[2] = (XDBProfileInfo)XDBSqlQuery.xdmDbFetchProfileRow(3L, XDB.ProfileInfoClass[2]);
				return XDB.ProfileInfoClass[2];
			case 128 :
				// Reads into the static XDB.ConRef, not the NVMDMInfo.ConRef field that update for
				// ID 128 writes.
				XDB.ConRef = new XDBInfoConRef();
				XDB.ConRef = (XDBInfoConRef)XDBSqlQuery.xdmDbFetchNetworkRow(1L, XDB.ConRef);
				return XDB.ConRef;
			case 87 :
				XDB.XDMNvmClass.NVMFUMOInfo = (XDBFumoInfo)XDBSqlQuery.xdmDbFetchFUMORow(1L, XDB.XDMNvmClass.NVMFUMOInfo);
				return XDB.XDMNvmClass.NVMFUMOInfo;
			case 88 :
				XDB.XDMNvmClass.NVMSimInfo = (XDBSimInfo)XDBSqlQuery.xdmDbFetchSimInfoRow(1L, XDB.XDMNvmClass.NVMSimInfo);
				return XDB.XDMNvmClass.NVMSimInfo;
			case 89 :
				XDB.XDMNvmClass.NVMPollingInfo = (XDBPollingInfo)XDBSqlQuery.xdmDbFetchPollingRow(1L, XDB.XDMNvmClass.NVMPollingInfo);
				return XDB.XDMNvmClass.NVMPollingInfo;
			case 131 :
				// Replaces the first three list entries with fresh nodes filled from rows 0 to 2;
				// NVMAccXNode itself must already exist.
				for(int pos = 0; pos < 3; pos++)
				{
					XDB.XDMNvmClass.NVMAccXNode.stAccXNodeList[pos] = new XDBAccXNodeInfo();
					XDB.XDMNvmClass.NVMAccXNode.stAccXNodeList[pos] = (XDBAccXNodeInfo)XDBSqlQuery.xdmDbFetchAccXListNodeRow(pos, XDB.XDMNvmClass.NVMAccXNode.stAccXNodeList[pos]);
				}
				return XDB.XDMNvmClass.NVMAccXNode;
			case 96 :
				XDB.XDMNvmClass.NVMResyncMode = (XDBResyncModeInfo)XDBSqlQuery.xdmDbFetchResyncModeRow(1L, XDB.XDMNvmClass.NVMResyncMode);
				return XDB.XDMNvmClass.NVMResyncMode;
			case 97 :
				XDB.XDMNvmClass.NVMDmAgentInfo = (XDBAgentInfo)XDBSqlQuery.xdmDbFetchAgentInfoRow(1L, XDB.XDMNvmClass.NVMDmAgentInfo);
				return XDB.XDMNvmClass.NVMDmAgentInfo;
		}
		
		return null;
	}
	
	/**
	 * Row-addressed read for ID 98 only; other IDs return null.
	 */
	public static Object xdmDbSqlRead(int FileID, int rowId)
	{
		switch(FileID)
		{
			case 98 :
				XDB.XDMNvmClass.NVMNotiInfo = (XDBNotiInfo)XDBSqlQuery.xdmDbFetchNotiRow(rowId, XDB.XDMNvmClass.NVMNotiInfo);
				return XDB.XDMNvmClass.NVMNotiInfo;
		}

		return null;
	}
}

/*
 * Keeps the device-management agent's stored records (profile list, three server profiles, FUMO
 * info, account nodes, SIM, polling, resync mode, agent, notification and SPD info) as static
 * objects in XDMNvmClass and mirrors them to database rows through XDBSqlAdapter. Callers address
 * a record or one of its fields by an integer code. xdbRead reloads the owning record from the
 * database and then picks the field; xdbWrite sets the field on the loaded object and then writes
 * the whole record back. xdbInit must run first because it allocates the static tables and
 * holders, and xdbDMffs_Init then creates any missing rows with per-area defaults. The remaining
 * helpers cover server addresses, notification digests, inserting a port into bootstrap URIs, and
 * flags kept in Android system settings.
 */
package com.norrora.db;

import android.provider.Settings;
import android.text.TextUtils;

import com.norrora.XDMApplication;
import com.norrora.adapter.XDMInitAdapter;
import com.norrora.adapter.XDMNetworkAdapter;
import com.norrora.adapter.XDMTargetAdapter;
import com.norrora.agent.XDMAgent;
import com.norrora.eng.core.XDMAuth;
import com.norrora.eng.core.XDMBase64;
import com.norrora.eng.core.XDMMem;
import com.norrora.interfaces.XDBInterface;
import com.norrora.interfaces.XDLInterface;
import com.norrora.interfaces.XDMExternalInterface;
import com.norrora.interfaces.XTPInterface;
import com.norrora.interfaces.XUICInterface;
import com.norrora.interfaces.XUIInterface;
import com.norrora.tp.XTPAdapter;
import com.norrora.tp.XTPHttpUtil;
import com.norrora.ui.XUIMainActivity;
import com.norrora.ui.XUINetProfileActivity;
import com.norrora.ui.XUINotificationManager;
import com.norrora.ui.XUIProfileActivity;
import com.sec.android.norrora.log.FileLog;

import java.io.Serializable;
import java.nio.charset.Charset;

public class XDB extends XDBFactoryBootstrap implements Serializable, XUIInterface, XDBInterface, XDLInterface, XUICInterface, XDMExternalInterface, XTPInterface {
    private static final long serialVersionUID = 1L;

    /**
     * Three slots, one per profile row. They stay null until
     * xdbReadListInfo(XDM_PROFILE_LIST_VIEW) fills them from NVMDMInfo1 to NVMDMInfo3.
     */
    public static XDBProfileInfo[] ProfileInfoClass;
    /**
     * Holder returned for XDM_NET_PROFILE_LIST. Its ConRef is reloaded from the NVMNetworkInfo1
     * row on every such read.
     */
    public static XDBNetworkProfileList NetProfileClass;
    /**
     * In-memory copy of every stored record, shared by all callers. xdbRead refreshes its fields
     * from the database and xdbWrite changes them before persisting. It is null until xdbInit
     * runs, so any read or write before then throws NullPointerException.
     */
    public static XDBNvm XDMNvmClass;

    public static XDBInfoConRef ConRef;

    /**
     * Table of agent files indexed by XDMFileParameter.Index(). It holds file ids 256 to 260 with
     * their sizes; xdbFullResetFFS walks it and xdbGetXDMFileParamFileID searches it.
     */
    private static XDBFileParam[] XDMFileParam;

    /**
     * Base magic for profile records. xdbDMffs_Init passes DMINFOMAGIC + row (2355, 2356, 2357),
     * and xdbInitNVMDMInfo subtracts it again to get the bootstrap index 0 to 2.
     */
    public final static int DMINFOMAGIC = 2355;
    /**
     * Magic stamped on the profile-list record when xdbDMffs_Init has to create it.
     */
    public final static int DMPROFILEMAGIC = 3783;


    /**
     * Area codes that key every database call and the xdmSyncMLFileParam lookup. NVMDMInfo1 to
     * NVMDMInfo3 are the three profile rows, reached as NVMDMInfo1 + row. The range checks for
     * profile areas accept anything from NVMDMInfo1 to NVMDMInfo5.
     */
    public static final int NVMDMProfile = 81;
    public static final int NVMDMInfo1 = 82;
    public static final int NVMDMInfo2 = 83;
    public static final int NVMDMInfo3 = 84;
    public static final int NVMDMInfo4 = 85;
    public static final int NVMDMInfo5 = 86;
    public static final int NVMFUMOInfo = 87;
    public static final int NVMIMSIInfo = 88;
    public static final int NVMPollingInfo = 89;
    public static final int NVMDMAccXNode = 131;

    /**
     * Agent-state areas. NVMNotiInfo is also the area behind file id 300 in the xdbNotiDb helpers.
     */
    public static final int NVMResyncMode = 96;
    public static final int NVMDMAgentInfo = 97;
    public static final int NVMNotiInfo = 98;
    public static final int NVMSPDInfo = 99;

    /**
     * Network connection areas. Of the three, only NVMNetworkInfo1 is read or updated in this
     * class, for code 71 and for the network list.
     */
    public static final int NVMNetworkInfo1 = 128;
    public static final int NVMNetworkInfo2 = 129;
    public static final int NVMNetworkInfo3 = 130;



    /**
     * Selectors accepted by xdbReadListInfo; any other value makes it return null.
     */
    public static final int XDM_PROFILE_LIST = 0;
    public static final int XDM_NET_PROFILE_LIST = 1;
    public static final int XDM_PROFILE_LIST_VIEW = 2;


    /**
     * Fixed file slots: Index is the position in XDMFileParam and FileId is the id handed to
     * XDBFileAdapter. FileMax only supplies the slot count (5) and never gets a slot of its own.
     */
    enum XDMFileParameter {
        FileObjectTreeInfo(0, 256),
        FileObjectData(1, 257),
        FileFirmwareData(2, 258),
        FileLargeObjectData(3, 259),
        FileTndsXmlData(4, 260),

        FileMax(5, 261);

        private final int nIndex;
        private final int nFileId;

        XDMFileParameter(int nIndex, int nFileId) {
            this.nIndex = nIndex;
            this.nFileId = nFileId;
        }

        int Index() {
            return nIndex;
        }

        int FileId() {
            return nFileId;
        }
    }

    /**
     * Slot numbers into xdmSyncMLFileParam, one per kind of area. NVM_MAX (10) is the table
     * length, and all five profile areas share the NVM_DM_INFO slot.
     */
    enum XDMNVMParameter {
        NVM_DM_PROFILE(0),
        NVM_DM_INFO(1),
        NVM_FUMO_INFO(2),
        NVM_IMSI_INFO(3),
        NVM_POLLING_INFO(4),
        NVM_DM_ACC_X_NODE(5),
        NVM_NOTI_RESYNC_MODE(6),
        NVM_DM_AGENT_INFO(7),
        NVM_NOTI_INFO(8),
        NVM_SPD_INFO(9),
        NVM_MAX(10);
        private final int nIndex;

        XDMNVMParameter(int nIndex) {
            this.nIndex = nIndex;
        }

        int Value() {
            return nIndex;
        }
    }

    /**
     * Length of xdmSyncMLFileParam, taken from NVM_MAX, so it is 10.
     */
    private static int XDMNVMParamCount = XDMNVMParameter.NVM_MAX.Value();

    /**
     * One parameter per kind of area, built by xdbSyncMLFileParmInit. xdbInitFfsFile fetches an
     * entry, points its pNVMUser at the live object and hands it on. Entries are changed in place,
     * so the profile areas, which share a slot, rebind the same entry each time.
     */
    private static XDBFileNVMParam[] xdmSyncMLFileParam;

    private static XDBFileNVMParam[] xdbSyncMLFileParmInit(XDBFileNVMParam[] syncMLFileParam, int MaxIndex) {
        // Maps slot to area code. The array is sized by MaxIndex but slots 0 to 9 are written, so
        // a MaxIndex below 10 throws ArrayIndexOutOfBoundsException. A larger one leaves the extra
        // slots with area code 0.
        int[] Areacodeindex = new int[MaxIndex];

        Areacodeindex[XDMNVMParameter.NVM_DM_PROFILE.Value()] = NVMDMProfile;
        Areacodeindex[XDMNVMParameter.NVM_DM_INFO.Value()] = NVMDMInfo1;
        Areacodeindex[XDMNVMParameter.NVM_FUMO_INFO.Value()] = NVMFUMOInfo;
        Areacodeindex[XDMNVMParameter.NVM_IMSI_INFO.Value()] = NVMIMSIInfo;
        Areacodeindex[XDMNVMParameter.NVM_POLLING_INFO.Value()] = NVMPollingInfo;
        Areacodeindex[XDMNVMParameter.NVM_DM_ACC_X_NODE.Value()] = NVMDMAccXNode;
        Areacodeindex[XDMNVMParameter.NVM_NOTI_RESYNC_MODE.Value()] = NVMResyncMode;
        Areacodeindex[XDMNVMParameter.NVM_DM_AGENT_INFO.Value()] = NVMDMAgentInfo;
        Areacodeindex[XDMNVMParameter.NVM_NOTI_INFO.Value()] = NVMNotiInfo;
        Areacodeindex[XDMNVMParameter.NVM_SPD_INFO.Value()] = NVMSPDInfo;

        // syncMLFileParam must have at least MaxIndex entries. It is filled in place and returned,
        // so the caller's reassignment gets back the same array.
        for (int i = 0; i < MaxIndex; i++) {
            syncMLFileParam[i] = new XDBFileNVMParam();
            syncMLFileParam[i].AreaCode = Areacodeindex[i];
            syncMLFileParam[i].pExtFileID = 0;
            syncMLFileParam[i].pNVMUser = 0;
        }
        return syncMLFileParam;
    }

    /**
     * Allocates every shared static holder and returns true, or logs and returns false if a
     * constructor throws. xdbFullResetAll calls it again, which replaces each holder and drops any
     * state loaded before.
     */
    public static boolean xdbInit() {
        boolean result = false;
        try {
            XDMFileParameter[] Files = XDMFileParameter.values();

            // FileMax.Index() is 5, so the table has slots 0 to 4.
            XDMFileParam = new XDBFileParam[XDMFileParameter.FileMax.Index()];

            for (XDMFileParameter File : Files) {
                // values() lists constants in declaration order, so the loop stops at FileMax
                // after filling slots 0 to 4.
                if (File.Index() == XDMFileParameter.FileMax.Index()) {
                    break;
                }
                XDMFileParam[File.Index()] = new XDBFileParam();
                XDMFileParam[File.Index()].FileID = File.FileId();
                XDMFileParam[File.Index()].nSize = 0;
            }

            xdmSyncMLFileParam = new XDBFileNVMParam[XDMNVMParamCount];
            // The table is allocated first and then filled by the helper, which returns the same
            // array.
            xdmSyncMLFileParam = xdbSyncMLFileParmInit(xdmSyncMLFileParam, XDMNVMParamCount);

            // This only creates the array of three references; its entries are set later by
            // xdbReadListInfo.
            ProfileInfoClass = new XDBProfileInfo[3];
            NetProfileClass = new XDBNetworkProfileList();
            XDMNvmClass = new XDBNvm();

            ConRef = new XDBInfoConRef();

            return true;
        } catch (Exception e) {
            FileLog.DEBUG.E("xdbInit Exception");
        }
        return result;
    }

    /**
     * Maps profile slot 0 to 2 to the xdbWrite codes 4 to 6, which are ProfileName[0] to
     * ProfileName[2] in the profile list. Any other index gives 0, the code for the whole
     * profile-list record.
     */
    public static int xdb_E2P_XDM_PROFILENAME(int i) {
        int ret = 0;
        switch (i) {

        case 0:
            ret = 4;
            break;
        case 1:
            ret = 5;
            break;
        case 2:
            ret = 6;
            break;
        }
        return ret;
    }

    /**
     * Maps account-node slot 0 to 2 to codes 100 to 102. Any other index gives 0, which xdbRead
     * and xdbWrite treat as the whole profile-list record.
     */
    public static int xdb_E2P_XDM_ACCXNODE_INFO(int i) {
        int ret = 0;

        switch (i) {

        case 0:
            ret = 100;
            break;
        case 1:
            ret = 101;
            break;
        case 2:
            ret = 102;
            break;
        }

        return ret;
    }

    /**
     * Reloads from the database rather than returning cached objects. XDM_PROFILE_LIST refreshes
     * XDMNvmClass.tProfileList, XDM_NET_PROFILE_LIST refreshes NetProfileClass.ConRef, and
     * XDM_PROFILE_LIST_VIEW refreshes all three profile rows into ProfileInfoClass. Any other type
     * returns null. The method is class-synchronized like xdbRead and xdbWrite, so these reloads
     * never interleave with them.
     */
    public static synchronized Object xdbReadListInfo(int nType) {
        Object outPut = null;

        switch (nType) {

        case XDM_PROFILE_LIST:
            XDMNvmClass.tProfileList = (XDBProfileListInfo) XDBSqlAdapter.xdmDbSqlRead(NVMDMProfile);
            outPut = XDMNvmClass.tProfileList;
            break;

        case XDM_NET_PROFILE_LIST:
            NetProfileClass.m_szConRefName = "NetWork Info";
            NetProfileClass.ConRef = (XDBInfoConRef) XDBSqlAdapter.xdmDbSqlRead(NVMNetworkInfo1);

            outPut = NetProfileClass;
            break;

        case XDM_PROFILE_LIST_VIEW:
            // Profile areas are consecutive, so NVMDMInfo1 + i gives 82, 83 and 84 for i = 0 to 2.
            // A row that cannot be read leaves a null in its slot.
            for (int i = 0; i < 3; i++) {
                ProfileInfoClass[i] = (XDBProfileInfo) XDBSqlAdapter.xdmDbSqlRead(NVMDMInfo1 + i);
            }
            outPut = ProfileInfoClass;
            break;
        }

        return outPut;
    }

    /**
     * Returns one field of the cached profile list without touching the database; xdbRead calls it
     * right after reloading the list. Primitive fields come back boxed. For codes 1 to 16 a null
     * tProfileList throws NullPointerException, as does a null tUicResultKeep for code 16. An
     * unknown code logs and returns null.
     */
    public static Object xdbReadProfileList(int nType) {

        Object tProfileList;

        switch (nType) {
        case 0:
            tProfileList = XDMNvmClass.tProfileList;
            break;

        case 1:
            tProfileList = XDMNvmClass.tProfileList.m_szNetworkConnName;
            break;

        case 2:
            tProfileList = XDMNvmClass.tProfileList.nProxyIndex;
            break;

        case 3:
            tProfileList = XDMNvmClass.tProfileList.Profileindex;
            break;

        case 4:
            tProfileList = XDMNvmClass.tProfileList.ProfileName[0];
            break;

        case 5:
            tProfileList = XDMNvmClass.tProfileList.ProfileName[1];
            break;

        case 6:
            tProfileList = XDMNvmClass.tProfileList.ProfileName[2];
            break;

        case 7:
            tProfileList = XDMNvmClass.tProfileList.m_szSessionID;
            break;

        case 8:
            tProfileList = XDMNvmClass.tProfileList.nNotiEvent;
            break;

        case 9:
            tProfileList = XDMNvmClass.tProfileList.nNotiOpMode;
            break;

        case 10:
            tProfileList = XDMNvmClass.tProfileList.nNotiJobId;
            break;

        case 11:
            tProfileList = XDMNvmClass.tProfileList.nNotiReSyncMode;
            break;

        case 12:
            tProfileList = XDMNvmClass.tProfileList.bSkipDevDiscovery;
            break;

        case 13:
            tProfileList = XDMNvmClass.tProfileList.MagicNumber;
            break;

        case 14:
            tProfileList = XDMNvmClass.tProfileList.NotiResumeState;
            break;
        case 15:
            tProfileList = XDMNvmClass.tProfileList.tUicResultKeep;
            break;
        case 16:
            tProfileList = XDMNvmClass.tProfileList.tUicResultKeep.eStatus;
            break;
        default:
            FileLog.DEBUG.E("Wrong Type");
            tProfileList = null;
            break;
        }

        return tProfileList;

    }

    /**
     * Returns one field of the cached active profile (codes 50 to 71) with no reload. A caller
     * other than xdbRead sees whatever was last loaded or written. Codes 51 to 71 throw
     * NullPointerException if NVMDMInfo is null.
     */
    public static Object xdbReadProfile(int nType) {

        Object o;

        switch (nType) {
        case 50:
            o = XDMNvmClass.NVMDMInfo;
            break;

        case 51:
            o = XDMNvmClass.NVMDMInfo.MagicNumber;
            break;

        case 52:
            o = XDMNvmClass.NVMDMInfo.Protocol;
            break;

        case 53:
            o = XDMNvmClass.NVMDMInfo.ServerUrl;
            break;

        case 54:
            o = XDMNvmClass.NVMDMInfo.ServerIP;
            break;

        case 55:
            o = XDMNvmClass.NVMDMInfo.ServerPath;
            break;

        case 56:
            o = XDMNvmClass.NVMDMInfo.ServerPort;
            break;

        case 57:
            o = XDMNvmClass.NVMDMInfo.bChangedProtocol;
            break;

        case 58:
            o = XDMNvmClass.NVMDMInfo.AppID;
            break;

        case 59:
            o = XDMNvmClass.NVMDMInfo.AuthLevel;
            break;

        case 60:
            o = XDMNvmClass.NVMDMInfo.ServerAuthLevel;
            break;

        case 61:
            o = XDMNvmClass.NVMDMInfo.AuthType;
            break;

        case 62:
            o = XDMNvmClass.NVMDMInfo.nServerAuthType;
            break;

        case 63:
            o = XDMNvmClass.NVMDMInfo.UserName;
            break;

        case 64:
            o = XDMNvmClass.NVMDMInfo.Password;
            break;

        case 65:
            o = XDMNvmClass.NVMDMInfo.ServerID;
            break;

        case 66:
            o = XDMNvmClass.NVMDMInfo.ServerPwd;
            break;

        case 67:
            o = XDMNvmClass.NVMDMInfo.ClientNonce;
            break;

        case 68:
            o = XDMNvmClass.NVMDMInfo.ServerNonce;
            break;

        case 69:
            o = XDMNvmClass.NVMDMInfo.ProfileName;
            break;

        case 70:
            o = XDMNvmClass.NVMDMInfo.PrefConRef;
            break;

        case 71:
            o = XDMNvmClass.NVMDMInfo.ConRef;
            break;


        default:
            FileLog.DEBUG.E("Wrong Type");
            o = null;
            break;
        }

        return o;
    }

    /**
     * Returns one field of the cached FUMO record (codes 200 to 224) with no reload. Code 200
     * returns the record itself; unknown codes log and return null.
     */
    public static Object xdbReadFumo(int nType) {

        Object o;

        switch (nType) {
/*    FUMO STRUCT  ---------------------------------------------------------- */
        case 200:
            o = XDMNvmClass.NVMFUMOInfo;
            break;

        case 201:
            o = XDMNvmClass.NVMFUMOInfo.m_szProtocol;
            break;

        case 202:
            o = XDMNvmClass.NVMFUMOInfo.m_szServerUrl;
            break;

        case 203:
            o = XDMNvmClass.NVMFUMOInfo.m_szServerIP;
            break;

        case 204:
            o = XDMNvmClass.NVMFUMOInfo.m_nServerPort;
            break;

        case 205:
            o = XDMNvmClass.NVMFUMOInfo.m_szObjectDownloadProtocol;
            break;

        case 206:
            o = XDMNvmClass.NVMFUMOInfo.m_szObjectDownloadUrl;
            break;

        case 207:
            o = XDMNvmClass.NVMFUMOInfo.m_szObjectDownloadIP;
            break;

        case 208:
            o = XDMNvmClass.NVMFUMOInfo.m_nObjectDownloadPort;
            break;

        case 209:
            o = XDMNvmClass.NVMFUMOInfo.m_szStatusNotifyProtocol;
            break;

        case 210:
            o = XDMNvmClass.NVMFUMOInfo.m_szStatusNotifyUrl;
            break;

        case 211:
            o = XDMNvmClass.NVMFUMOInfo.m_szStatusNotifyIP;
            break;

        case 212:
            o = XDMNvmClass.NVMFUMOInfo.m_nStatusNotifyPort;
            break;

        case 213:
            o = XDMNvmClass.NVMFUMOInfo.m_szPkgName;
            break;

        case 214:
            o = XDMNvmClass.NVMFUMOInfo.m_szPkgVer;
            break;

        case 215:
            o = XDMNvmClass.NVMFUMOInfo.m_szPkgDesc;
            break;

        case 216:
            o = XDMNvmClass.NVMFUMOInfo.m_szPkgMD5;
            break;

        case 217:
            o = XDMNvmClass.NVMFUMOInfo.m_szProcessId;
            break;

        case 218:
            o = XDMNvmClass.NVMFUMOInfo.m_szReportUrl;
            break;

        case 219:
            o = XDMNvmClass.NVMFUMOInfo.m_nPkgSize;
            break;

        case 220:
            o = XDMNvmClass.NVMFUMOInfo.m_nStatus;
            break;

        case 221:
            o = XDMNvmClass.NVMFUMOInfo.m_nDownloadMode;
            break;

        case 222:
            o = XDMNvmClass.NVMFUMOInfo.m_szCorrelator;
            break;

        case 223:
            o = XDMNvmClass.NVMFUMOInfo.m_szResultCode;
            break;

        case 224:
            o = XDMNvmClass.NVMFUMOInfo.m_nInitiatedType;
            break;

        default:
            FileLog.DEBUG.E("Wrong Type");
            o = null;
            break;
        }

        return o;
    }

    /**
     * Inverse of xdbReadProfileList: sets one field of the cached list without persisting, and
     * xdbWrite calls it before updating the row. Numeric fields are parsed from oInput.toString(),
     * so an Integer, a Long or a numeric String all work, while non-numeric text throws
     * NumberFormatException. Codes 0, 14 and 15 cast oInput and need an object of exactly that
     * record type.
     */
    public static void xdbWriteProfileList(int nType, Object oInput) {
        switch (nType) {
        case 0:
            XDMNvmClass.tProfileList = (XDBProfileListInfo) oInput;
            break;

        case 1:
            XDMNvmClass.tProfileList.m_szNetworkConnName = oInput.toString();
            break;

        case 2:
            XDMNvmClass.tProfileList.nProxyIndex = Integer.valueOf(oInput.toString());
            break;

        case 3:
            XDMNvmClass.tProfileList.Profileindex = Integer.valueOf(oInput.toString());
            break;

        case 4:
            XDMNvmClass.tProfileList.ProfileName[0] = oInput.toString();
            break;

        case 5:
            XDMNvmClass.tProfileList.ProfileName[1] = oInput.toString();
            break;

        case 6:
            XDMNvmClass.tProfileList.ProfileName[2] = oInput.toString();
            break;

        case 7:
            XDMNvmClass.tProfileList.m_szSessionID = oInput.toString();
            break;

        case 8:
            XDMNvmClass.tProfileList.nNotiEvent = Integer.valueOf(oInput.toString());
            break;

        case 9:
            XDMNvmClass.tProfileList.nNotiOpMode = Integer.valueOf(oInput.toString());
            break;

        case 10:
            // The job id is a long, so it is parsed with Long. For example, "4294967296" is
            // accepted here but would overflow Integer.valueOf.
            XDMNvmClass.tProfileList.nNotiJobId = Long.valueOf(oInput.toString());
            break;

        case 11:
            XDMNvmClass.tProfileList.nNotiReSyncMode = Integer.valueOf(oInput.toString());
            break;

        case 12:
            // Boolean.valueOf never throws: only "true", in any letter case, gives true, and any
            // other text gives false.
            XDMNvmClass.tProfileList.bSkipDevDiscovery = Boolean.valueOf(oInput.toString());
            break;

        case 13:
            XDMNvmClass.tProfileList.MagicNumber = Integer.valueOf(oInput.toString());
            break;

        case 14:
            XDMNvmClass.tProfileList.NotiResumeState = (XDBSessionSaveInfo) oInput;
            break;

        case 15:
            XDMNvmClass.tProfileList.tUicResultKeep = (XDBUICResultKeepInfo) oInput;
            break;

        case 16:
            XDMNvmClass.tProfileList.tUicResultKeep.eStatus =  Integer.valueOf(oInput.toString());
            break;

        default:
            FileLog.DEBUG.E("Wrong Type");
            break;
        }
    }

    /**
     * Sets one field of the cached active profile without persisting. Parsing follows
     * xdbWriteProfileList. Codes 50 and 71 replace the whole record or connection reference and
     * need objects of exactly those types.
     */
    public static void xdbWriteProfile(int nType, Object oInput) {
        switch (nType) {
        case 50:
            XDMNvmClass.NVMDMInfo = (XDBProfileInfo) oInput;
            break;

        case 51:
            XDMNvmClass.NVMDMInfo.MagicNumber = Integer.valueOf(oInput.toString());
            break;

        case 52:
            XDMNvmClass.NVMDMInfo.Protocol = oInput.toString();
            break;

        case 53:
            XDMNvmClass.NVMDMInfo.ServerUrl = oInput.toString();
            break;

        case 54:
            XDMNvmClass.NVMDMInfo.ServerIP = oInput.toString();
            break;

        case 55:
            XDMNvmClass.NVMDMInfo.ServerPath = oInput.toString();
            break;

        case 56:
            XDMNvmClass.NVMDMInfo.ServerPort = Integer.valueOf(oInput.toString());
            break;

        case 57:
            XDMNvmClass.NVMDMInfo.bChangedProtocol = Boolean.valueOf(oInput.toString());
            break;

        case 58:
            XDMNvmClass.NVMDMInfo.AppID = oInput.toString();
            break;

        case 59:
            XDMNvmClass.NVMDMInfo.AuthLevel = oInput.toString();
            break;

        case 60:
            XDMNvmClass.NVMDMInfo.ServerAuthLevel = oInput.toString();
            break;

        case 61:
            XDMNvmClass.NVMDMInfo.AuthType = Integer.valueOf(oInput.toString());
            break;

        case 62:
            XDMNvmClass.NVMDMInfo.nServerAuthType = Integer.valueOf(oInput.toString());
            break;

        case 63:
            XDMNvmClass.NVMDMInfo.UserName = oInput.toString();
            break;

        case 64:
            XDMNvmClass.NVMDMInfo.Password = oInput.toString();
            break;

        case 65:
            XDMNvmClass.NVMDMInfo.ServerID = oInput.toString();
            break;

        case 66:
            XDMNvmClass.NVMDMInfo.ServerPwd = oInput.toString();
            break;

        case 67:
            XDMNvmClass.NVMDMInfo.ClientNonce = oInput.toString();
            break;

        case 68:
            XDMNvmClass.NVMDMInfo.ServerNonce = oInput.toString();
            break;

        case 69:
            XDMNvmClass.NVMDMInfo.ProfileName = oInput.toString();
            break;

        case 70:
            XDMNvmClass.NVMDMInfo.PrefConRef = oInput.toString();
            break;

        case 71:
            XDMNvmClass.NVMDMInfo.ConRef = (XDBInfoConRef) oInput;
            break;

        default:
            FileLog.DEBUG.E("Wrong Type");
            break;
        }
    }


    /**
     * Sets one field of the cached FUMO record without persisting. Code 200 replaces the record;
     * the others parse oInput.toString() or store it as text.
     */
    public static void xdbWriteFumo(int nType, Object oInput) {

        switch (nType) {
/*    FUMO STRUCT  ---------------------------------------------------------- */
        case 200:
            XDMNvmClass.NVMFUMOInfo = (XDBFumoInfo) oInput;
            break;

        case 201:
            XDMNvmClass.NVMFUMOInfo.m_szProtocol = oInput.toString();
            break;

        case 202:
            XDMNvmClass.NVMFUMOInfo.m_szServerUrl = oInput.toString();
            break;

        case 203:
            XDMNvmClass.NVMFUMOInfo.m_szServerIP = oInput.toString();
            break;

        case 204:
            XDMNvmClass.NVMFUMOInfo.m_nServerPort = Integer.valueOf(oInput.toString());
            break;

        case 205:
            XDMNvmClass.NVMFUMOInfo.m_szObjectDownloadProtocol = oInput.toString();
            break;

        case 206:
            XDMNvmClass.NVMFUMOInfo.m_szObjectDownloadUrl = oInput.toString();
            break;

        case 207:
            XDMNvmClass.NVMFUMOInfo.m_szObjectDownloadIP = oInput.toString();
            break;

        case 208:
            XDMNvmClass.NVMFUMOInfo.m_nObjectDownloadPort = Integer.valueOf(oInput.toString());
            break;

        case 209:
            XDMNvmClass.NVMFUMOInfo.m_szStatusNotifyProtocol = oInput.toString();
            break;

        case 210:
            XDMNvmClass.NVMFUMOInfo.m_szStatusNotifyUrl = oInput.toString();
            break;

        case 211:
            XDMNvmClass.NVMFUMOInfo.m_szStatusNotifyIP = oInput.toString();
            break;

        case 212:
            XDMNvmClass.NVMFUMOInfo.m_nStatusNotifyPort = Integer.valueOf(oInput.toString());
            break;

        case 213:
            XDMNvmClass.NVMFUMOInfo.m_szPkgName = oInput.toString();
            break;

        case 214:
            XDMNvmClass.NVMFUMOInfo.m_szPkgVer = oInput.toString();
            break;

        case 215:
            XDMNvmClass.NVMFUMOInfo.m_szPkgDesc = oInput.toString();
            break;

        case 216:
            XDMNvmClass.NVMFUMOInfo.m_szPkgMD5 = oInput.toString();
            break;

        case 217:
            XDMNvmClass.NVMFUMOInfo.m_szProcessId = oInput.toString();
            break;

        case 218:
            XDMNvmClass.NVMFUMOInfo.m_szReportUrl = oInput.toString();
            break;

        case 219:
            XDMNvmClass.NVMFUMOInfo.m_nPkgSize = Integer.valueOf(oInput.toString());
            break;

        case 220:
            XDMNvmClass.NVMFUMOInfo.m_nStatus = Integer.valueOf(oInput.toString());
            break;

        case 221:
            // Parsed as a Boolean, so only "true" in any letter case sets it.
            XDMNvmClass.NVMFUMOInfo.m_nDownloadMode = Boolean.valueOf(oInput.toString());
            break;

        case 222:
            XDMNvmClass.NVMFUMOInfo.m_szCorrelator = oInput.toString();
            break;

        case 223:
            XDMNvmClass.NVMFUMOInfo.m_szResultCode = oInput.toString();
            break;

        case 224:
            XDMNvmClass.NVMFUMOInfo.m_nInitiatedType = Integer.valueOf(oInput.toString());
            break;

        default:
            FileLog.DEBUG.E("Wrong Type");
            break;
        }
    }


    /**
     * Only file id 300 (the notification rows) is supported; any other id logs and returns false.
     */
    public static boolean xdbNotiDbExists(int FileID){
    	boolean bExists = false;
    	switch (FileID) {

        case 300:
        	bExists = XDBSqlQuery.xdmDbExistNotiRow();
            break;
        default:
        	FileLog.DEBUG.E("Not Support file id----");
        	break;
    	}

    	return bExists;
    }

    /**
     * For file id 300, inserts a new notification row built from Input. Other ids only log, and
     * nothing is written.
     */
    public static void xdbNotiDbInsert(int FileID, Object Input){
    	switch (FileID) {

        case 300:
        	XDBSqlAdapter.xdmDbSqlCreate(NVMNotiInfo, Input);
            break;
        default:
        	FileLog.DEBUG.E("Not Support file id----");
        	break;
    	}
    }

    /**
     * For file id 300, removes notification rows whose szColName column holds szColData. Other ids
     * only log.
     */
    public static void xdbNotiDbDelete(int FileID, String szColName, String szColData){
    	switch (FileID) {

        case 300:
        	XDBSqlAdapter.xdmDbSqlDelete(NVMNotiInfo, szColName, szColData);
            break;
        default:
        	FileLog.DEBUG.E("Not Support file id----");
        	break;
    	}
    }

    /**
     * Maps a numeric code to a stored record or one of its fields, reloading that record from the
     * database on every call. Codes: 0–16 profile list, 50–70 fields of the active profile, 71 its
     * connection reference, 100–102 account nodes, 110–111 agent info, 120 SIM info, 130–142
     * polling info, 150 resync mode, 200–224 FUMO info, 300–306 notification info, 400–410 SPD
     * info. Returns null for an unknown code or a record that cannot be read. Ranges that only
     * reload their record fall through to the switch at the end, which picks the field.
     * Synchronized with xdbWrite: the task threads, receivers and screens share the loaded records.
     */
    public static synchronized Object xdbRead(int nType) {

        Object o;

        /****************************************
         * NODE_DB_PROFILE
         ****************************************/
        if ((nType >= 0) && (nType < 17)) {

            // The list is reloaded on every call, so the result reflects the database. As a side
            // effect the cached list is replaced, or set to null when the row cannot be read.
            XDMNvmClass.tProfileList = (XDBProfileListInfo) XDBSqlAdapter.xdmDbSqlRead(NVMDMProfile);

            if (XDMNvmClass.tProfileList == null) {
                return null;
            }
            return xdbReadProfileList(nType);
        }

        /****************************************
         * NODE_DB_NETWORK
         ****************************************/
        else if (nType == 71) {

            // Code 71 is tested before the 50–71 range, so the connection reference comes from the
            // network row and not from the profile row. The profile itself is not reloaded, so a
            // null NVMDMInfo throws NullPointerException here.
            XDMNvmClass.NVMDMInfo.ConRef = (XDBInfoConRef) XDBSqlAdapter.xdmDbSqlRead(NVMNetworkInfo1);

            if (XDMNvmClass.NVMDMInfo.ConRef == null) {
                return null;
            }

            return xdbReadProfile(nType);
        }

        /****************************************
         * NODE_DB_PROFILE
         ****************************************/
        else if ((nType >= 50) && (nType < 72)) {

            // The list is reloaded first because its Profileindex decides which profile row holds
            // the active profile.
            XDMNvmClass.tProfileList = (XDBProfileListInfo) XDBSqlAdapter.xdmDbSqlRead(NVMDMProfile);

            if (XDMNvmClass.tProfileList == null) {
                return null;
            }

            int rowid = XDMNvmClass.tProfileList.Profileindex;
            int FileID = 0;
            // For example, Profileindex 1 selects NVMDMInfo2 (83). An index outside 0 to 2 leaves
            // FileID 0, and the result then depends on what xdmDbSqlRead returns for area 0.
            switch (rowid) {
            case 0:
                FileID = NVMDMInfo1;
                break;

            case 1:
                FileID = NVMDMInfo2;
                break;

            case 2:
                FileID = NVMDMInfo3;
                break;
            }

            XDMNvmClass.NVMDMInfo = (XDBProfileInfo) XDBSqlAdapter.xdmDbSqlRead(FileID);

            if (XDMNvmClass.NVMDMInfo == null) {
                return null;
            }
            return xdbReadProfile(nType);
        }

        /****************************************
         * NODE_DB_ACCXNODE
         ****************************************/
        else if ((nType >= 100) && (nType < 105)) {
            // This branch and the ones below, apart from FUMO, only reload their record and fall
            // through to the final switch for the field. Codes 103 and 104 pass this range but
            // have no case there, so they return null.
            XDMNvmClass.NVMAccXNode = (XDBAccXListNode) XDBSqlAdapter.xdmDbSqlRead(NVMDMAccXNode);

            if (XDMNvmClass.NVMAccXNode == null) {
                return null;
            }
        } else if ((nType >= 150) && (nType < 151)) {
            XDMNvmClass.NVMResyncMode = (XDBResyncModeInfo) XDBSqlAdapter.xdmDbSqlRead(NVMResyncMode);
            if (XDMNvmClass.NVMResyncMode == null) {
                return null;
            }
        }
        else if ((nType >= 200) && (nType < 225)) {
            // FUMO has its own field selector and returns straight from it, like the profile
            // branches above.
            XDMNvmClass.NVMFUMOInfo = (XDBFumoInfo) XDBSqlAdapter.xdmDbSqlRead(NVMFUMOInfo);

            if (XDMNvmClass.NVMFUMOInfo == null) {
                return null;
            }
            return xdbReadFumo(nType);
        }

        /****************************************
         * NODE_DB_SIM_INFO
         ****************************************/
        else if ((nType >= 120) && (nType < 121)) {

            XDMNvmClass.NVMSimInfo = (XDBSimInfo) XDBSqlAdapter.xdmDbSqlRead(NVMIMSIInfo);

            if (XDMNvmClass.NVMSimInfo == null) {
                return null;
            }
        }

        /****************************************
         * NODE_DB_POLLING_INFO
         ****************************************/
        else if ((nType >= 130) && (nType < 143)) {

            XDMNvmClass.NVMPollingInfo = (XDBPollingInfo) XDBSqlAdapter.xdmDbSqlRead(NVMPollingInfo);

            if (XDMNvmClass.NVMPollingInfo == null) {
                return null;
            }
        }

        else if ((nType >= 110) && (nType < 112)) {

            XDMNvmClass.NVMDmAgentInfo = (XDBAgentInfo) XDBSqlAdapter.xdmDbSqlRead(NVMDMAgentInfo);

            if (XDMNvmClass.NVMDmAgentInfo == null) {
                return null;
            }
        }
        else if ((nType >= 300) && (nType < 307)) {

            XDMNvmClass.NVMNotiInfo = (XDBNotiInfo) XDBSqlAdapter.xdmDbSqlRead(NVMNotiInfo);

            if (XDMNvmClass.NVMNotiInfo == null) {
                return null;
            }
        }
        else if ((nType >= 400) && (nType < 411)) {

            // Code 400 passes this range but has no case in the final switch, so it returns null
            // even after a successful reload.
            XDMNvmClass.NVMSPDInfo = (XDBSpdInfo) XDBSqlAdapter.xdmDbSqlRead(NVMSPDInfo);

            if (XDMNvmClass.NVMSPDInfo == null) {
                return null;
            }
        }
        else {
            // Codes in no known range, such as 17 to 49 or 225 to 299, are logged and give null.
            FileLog.DEBUG.E("----wrong file id----");
            return null;
        }

        /****************************************/

        switch (nType) {

/*        NODE_DB_ACCXNODE  ------------------------------------------------- */
        case 100:
            // Each account-node code returns one entry of the reloaded node list: 100, 101 and 102
            // are entries 0 to 2.
            o = XDMNvmClass.NVMAccXNode.stAccXNodeList[0];
            break;

        case 101:
            o = XDMNvmClass.NVMAccXNode.stAccXNodeList[1];
            break;

        case 102:
            o = XDMNvmClass.NVMAccXNode.stAccXNodeList[2];
            break;

/*    NODE_DB_RESYNC_MODE  ---------------------------------------------------------- */
        case 150:
            // The resync mode is returned as a boxed Boolean.
            o = XDMNvmClass.NVMResyncMode.nNoceResyncMode;
            break;

/*        NODE_DB_SIM_INFO  ------------------------------------------------- */
        case 120:
            o = XDMNvmClass.NVMSimInfo;
            break;

/*        NODE_DB_POLLING_INFO  ------------------------------------------------- */
        case 130:
            // Code 130 returns the whole polling record; 131 to 142 return its fields, with the
            // next polling and report times as boxed values.
            o = XDMNvmClass.NVMPollingInfo;
            break;

        case 131:
            o = XDMNvmClass.NVMPollingInfo.m_szOrgVersionUrl;
            break;

        case 132:
            o = XDMNvmClass.NVMPollingInfo.m_szVersionUrl;
            break;

        case 133:
            o = XDMNvmClass.NVMPollingInfo.m_szFileName;
            break;

        case 134:
            o = XDMNvmClass.NVMPollingInfo.m_szPeriodUnit;
            break;

        case 135:
            o = XDMNvmClass.NVMPollingInfo.nPeriod;
            break;

        case 136:
            o = XDMNvmClass.NVMPollingInfo.nTime;
            break;

        case 137:
            o = XDMNvmClass.NVMPollingInfo.nRange;
            break;

        case 138:
            o = XDMNvmClass.NVMPollingInfo.nReportPeriod;
            break;

        case 139:
            o = XDMNvmClass.NVMPollingInfo.nReportTime;
            break;

        case 140:
            o = XDMNvmClass.NVMPollingInfo.nReportRange;
            break;

        case 141:
            o = XDMNvmClass.NVMPollingInfo.m_nextpollingtime;
            break;

        case 142:
            o = XDMNvmClass.NVMPollingInfo.m_nextreporttime;
            break;

        case 110:
            o = XDMNvmClass.NVMDmAgentInfo;
            break;

        case 111:
            o = XDMNvmClass.NVMDmAgentInfo.m_nAgentType;
            break;
			
		// Codes 300 to 306 follow the same pattern: 300 is the whole notification record and the
		// rest are its fields.
		case 300:
    		o = XDMNvmClass.NVMNotiInfo;
    		break;
    		
    	case 301:
    		o = XDMNvmClass.NVMNotiInfo.appId;
    		break;
    		
    	case 302:
    		o = XDMNvmClass.NVMNotiInfo.uiMode;
    		break;
    		
    	case 303:
    		o = XDMNvmClass.NVMNotiInfo.m_szSessionId;
    		break;
    		
    	case 304:
    		o = XDMNvmClass.NVMNotiInfo.m_szServerId;
    		break;
    		
    	case 305:
    		o = XDMNvmClass.NVMNotiInfo.opMode;
    		break;
    		
    	case 306:
    		o = XDMNvmClass.NVMNotiInfo.jobId;
    		break;

        case 401:
            o = XDMNvmClass.NVMSPDInfo.m_nDeviceRegi;
            break;

        case 402:
            o = XDMNvmClass.NVMSPDInfo.m_nDeviceCreate;
            break;

        case 403:
            o = XDMNvmClass.NVMSPDInfo.m_nDeviceUpdate;
            break;

        case 404:
            o = XDMNvmClass.NVMSPDInfo.m_szPushType;
            break;

        case 405:
            o = XDMNvmClass.NVMSPDInfo.m_szPushRegID;
            break;

        case 406:
            o = XDMNvmClass.NVMSPDInfo.m_nSPDState;
            break;

        case 407:
            o = XDMNvmClass.NVMSPDInfo.m_szSPDServerNonce;
            break;

        case 408:
            o = XDMNvmClass.NVMSPDInfo.m_szPolicyMode;
            break;

        case 409:
            o = XDMNvmClass.NVMSPDInfo.m_nEulaTime;
            break;

        case 410:
            o = XDMNvmClass.NVMSPDInfo.m_szServiceType;
            break;

        default:
            o = null;
            break;
        }
        return o;
    }

    public static synchronized void xdbWrite(int nType, Object oInput) {
    	// Null input is ignored before any cast or toString call, so this method cannot clear a
    	// field or record to null.
    	if(oInput == null) {
    		FileLog.DEBUG.I("oInput is null");
    		return;
    	}
        /** SPD initialized ****************************************/
        if ((nType >= 400) && (nType < 411)) {
            // For SPD codes, the SPD area is read from the database first unless the cached record
            // reports m_bInitialized. The read's return value is not kept here, and a null
            // NVMSPDInfo throws NullPointerException.
            if(!XDMNvmClass.NVMSPDInfo.m_bInitialized) {
                XDBSqlAdapter.xdmDbSqlRead(NVMSPDInfo);
            }
        }
        /*******************************************************/

        switch (nType) {

/*        NODE_DB_ACCXNODE  ------------------------------------------------- */
        case 100:
            // First stage: set fields of records stored whole (account nodes, agent, SIM, polling,
            // resync, notification, SPD). Profile, network and FUMO codes have no case here and
            // are applied by the xdbWrite helpers in the second stage.
            XDMNvmClass.NVMAccXNode.stAccXNodeList[0] = (XDBAccXNodeInfo) oInput;
            break;

        case 101:
            XDMNvmClass.NVMAccXNode.stAccXNodeList[1] = (XDBAccXNodeInfo) oInput;
            break;

        case 102:
            XDMNvmClass.NVMAccXNode.stAccXNodeList[2] = (XDBAccXNodeInfo) oInput;
            break;

/*    NODE_DB_AGENT_INFO  ---------------------------------------------------------- */
        case 110:
            XDMNvmClass.NVMDmAgentInfo = (XDBAgentInfo) oInput;
            break;

        case 111:
        	// Cast directly, so oInput must be an Integer here, unlike the toString parsing used
        	// elsewhere; any other type throws ClassCastException.
        	XDMNvmClass.NVMDmAgentInfo.m_nAgentType = (Integer) oInput;
            break;

/*    NODE_DB_SIM_INFO  ---------------------------------------------------------- */
        case 120:
            XDMNvmClass.NVMSimInfo = (XDBSimInfo) oInput;
            break;

/*    NODE_DB_POLLING_INFO  ---------------------------------------------------------- */
        case 130:
            XDMNvmClass.NVMPollingInfo = (XDBPollingInfo) oInput;
            break;

        case 131:
            XDMNvmClass.NVMPollingInfo.m_szOrgVersionUrl = oInput.toString();
            break;

        case 132:
            XDMNvmClass.NVMPollingInfo.m_szVersionUrl = oInput.toString();
            break;

        case 133:
            XDMNvmClass.NVMPollingInfo.m_szFileName = oInput.toString();
            break;

        case 134:
            XDMNvmClass.NVMPollingInfo.m_szPeriodUnit = oInput.toString();
            break;

        case 135:
            XDMNvmClass.NVMPollingInfo.nPeriod = Integer.valueOf(oInput.toString());
            break;

        case 136:
            XDMNvmClass.NVMPollingInfo.nTime = Integer.valueOf(oInput.toString());
            break;

        case 137:
            XDMNvmClass.NVMPollingInfo.nRange = Integer.valueOf(oInput.toString());
            break;

        case 138:
            XDMNvmClass.NVMPollingInfo.nReportPeriod = Integer.valueOf(oInput.toString());
            break;

        case 139:
            XDMNvmClass.NVMPollingInfo.nReportTime = Integer.valueOf(oInput.toString());
            break;

        case 140:
            XDMNvmClass.NVMPollingInfo.nReportRange = Integer.valueOf(oInput.toString());
            break;

        case 141:
            XDMNvmClass.NVMPollingInfo.m_nextpollingtime = Long.valueOf(oInput.toString());
            break;

        case 142:
            XDMNvmClass.NVMPollingInfo.m_nextreporttime = Long.valueOf(oInput.toString());
            break;

/*    NODE_DB_RESYNC_MODE  ---------------------------------------------------------- */
        case 150:
            // Only the text "true", in any letter case, turns resync mode on; any other value
            // turns it off.
            XDMNvmClass.NVMResyncMode.nNoceResyncMode = Boolean.valueOf(oInput.toString());
            break;

/*    NODE_DB_NOTI_INFO  ---------------------------------------------------------- */
        case 300:
            XDMNvmClass.NVMNotiInfo = (XDBNotiInfo) oInput;
            break;

        case 301:
            XDMNvmClass.NVMNotiInfo.appId = Integer.valueOf(oInput.toString());
            break;

        case 302:
            XDMNvmClass.NVMNotiInfo.uiMode = Integer.valueOf(oInput.toString());
            break;

        case 303:
            // String.valueOf keeps the text form of whatever object is passed.
            XDMNvmClass.NVMNotiInfo.m_szSessionId = String.valueOf(oInput);
            break;

        case 304:
            XDMNvmClass.NVMNotiInfo.m_szServerId = String.valueOf(oInput);
            break;

        case 305:
            XDMNvmClass.NVMNotiInfo.opMode = Integer.valueOf(oInput.toString());
            break;

        case 306:
            XDMNvmClass.NVMNotiInfo.jobId = Long.valueOf(oInput.toString());
            // Parsed as a long, so ids beyond the int range are kept whole.
            break;

/*    NODE_DB_SPD_INFO  ---------------------------------------------------------- */
        case 401:
            XDMNvmClass.NVMSPDInfo.m_nDeviceRegi = Integer.valueOf(oInput.toString());
            break;

        case 402:
            XDMNvmClass.NVMSPDInfo.m_nDeviceCreate = Integer.valueOf(oInput.toString());
            break;

        case 403:
            XDMNvmClass.NVMSPDInfo.m_nDeviceUpdate = Integer.valueOf(oInput.toString());
            break;

        case 404:
            XDMNvmClass.NVMSPDInfo.m_szPushType = String.valueOf(oInput);
            break;

        case 405:
            XDMNvmClass.NVMSPDInfo.m_szPushRegID = String.valueOf(oInput);
            break;

        case 406:
            XDMNvmClass.NVMSPDInfo.m_nSPDState = Integer.valueOf(oInput.toString());
            break;

        case 407:
            // Any object is stored as its toString text.
            XDMNvmClass.NVMSPDInfo.m_szSPDServerNonce = String.valueOf(oInput.toString());
            break;

        case 408:
            XDMNvmClass.NVMSPDInfo.m_szPolicyMode = String.valueOf(oInput.toString());
            break;

        case 409:
            XDMNvmClass.NVMSPDInfo.m_nEulaTime = Long.valueOf(oInput.toString());
            break;

        case 410:
            XDMNvmClass.NVMSPDInfo.m_szServiceType = String.valueOf(oInput.toString());
            break;

        }

        // Only the account-node branch uses this parameter, to carry the area code to the file
        // adapter.
        XDBFileNVMParam pfileparam = new XDBFileNVMParam();

        /****************************************
         * NODE_DB_PROFILE
         ****************************************/
        if ((nType >= 0) && (nType < 17)) {

            // Second stage for the list: apply the field to the cached list, then write the whole
            // list row back.
            xdbWriteProfileList(nType, oInput);
            XDBSqlAdapter.xdmDbSqlUpdate(NVMDMProfile, XDMNvmClass.tProfileList);

        }

        /****************************************
         * NODE_DB_NETWORK
         ****************************************/
        else if (nType == 71) {

            xdbWriteProfile(nType, oInput);

            // Updates network row 1 when it exists and inserts it otherwise, so the first write of
            // code 71 creates the row.
            if (XDBSqlQuery.xdmDbExistsNetworkRow(1)) {

                XDBSqlAdapter.xdmDbSqlUpdate(NVMNetworkInfo1, XDMNvmClass.NVMDMInfo.ConRef);

                // Copy the stored connection settings back into the UI network info
                if (XUINetProfileActivity.getUpdateState()) {

                    // When the network screen has flagged an update, the stored connection values
                    // are copied into the shared UI network info and saved through XTPAdapter. The
                    // flag is then cleared with 0, so this happens once per flagged edit.
                    XUIMainActivity.g_UiNetInfo.szAccountName = XDMNvmClass.NVMDMInfo.ConRef.NAP.NetworkProfileName;
                    XUIMainActivity.g_UiNetInfo.napAddr.m_szApn = XDMNvmClass.NVMDMInfo.ConRef.NAP.Addr;
                    XUIMainActivity.g_UiNetInfo.napAddr.m_szPrimaryProxyAddr = XDMNvmClass.NVMDMInfo.ConRef.PX.Addr;
                    XUIMainActivity.g_UiNetInfo.napAddr.nPrimary_proxy_port = XDMNvmClass.NVMDMInfo.ConRef.PX.nPortNbr;
                    XUIMainActivity.g_UiNetInfo.authInfo.szId = XDMNvmClass.NVMDMInfo.ConRef.NAP.Auth.PAP_ID;
                    XUIMainActivity.g_UiNetInfo.authInfo.szPasswd = XDMNvmClass.NVMDMInfo.ConRef.NAP.Auth.PAP_Secret;

                    XTPAdapter.xtpAdpNetSaveProfile(XUIMainActivity.g_UiNetInfo);

                    XUINetProfileActivity.setUpdateState(0);
                }

            } else {
                XDBSqlQuery.xdmDbInsertNetworkRow(XDMNvmClass.NVMDMInfo.ConRef);
            }
        }

        /****************************************
         * NODE_DB_PROFILE
         ****************************************/
        else if ((nType >= 50) && (nType < 72)) {
            int SqlID = 0;
            int row = 0;
            // The target row comes from the profile screen when it has a row selected, otherwise
            // from the stored list's active index. For example, screen row 2 gives NVMDMInfo3
            // (84). If neither source gives a row, row stays 0 and the first profile row is
            // updated.
            if (XUIProfileActivity.xuiGetRowState()) {
                row = XUIProfileActivity.xuiGetRow();
            } else {
                XDMNvmClass.tProfileList = (XDBProfileListInfo) XDBSqlAdapter.xdmDbSqlRead(NVMDMProfile);
                if (XDMNvmClass.tProfileList != null) {
                    row = XDMNvmClass.tProfileList.Profileindex;
                } else {
                    FileLog.DEBUG.I("XDMNvmClass.tProfileList is null");
                }
            }

            // A row outside 0 to 2 leaves SqlID at 0.
            switch (row) {
            case 0:
                SqlID = NVMDMInfo1;
                break;

            case 1:
                SqlID = NVMDMInfo2;
                break;

            case 2:
                SqlID = NVMDMInfo3;
                break;
            }

            // The field is applied to the cached NVMDMInfo, and that whole record is then written
            // to the chosen row, not only the changed field.
            xdbWriteProfile(nType, oInput);
            XDBSqlAdapter.xdmDbSqlUpdate(SqlID, XDMNvmClass.NVMDMInfo);

        }

        /****************************************
         * NODE_DB_ACCXNODE
         ****************************************/
        else if ((nType >= 100) && (nType < 105)) {

            // Account nodes are saved through the file adapter under their area code instead of
            // through the SQL adapter.
            pfileparam.AreaCode = NVMDMAccXNode;
            XDBFileAdapter.xdbAdpWriteFile(pfileparam.AreaCode, XDMNvmClass.NVMAccXNode);
        } else if ((nType >= 150) && (nType < 151)) {

            // Resync mode was already set in the first stage, so this branch only persists it.
            XDBSqlAdapter.xdmDbSqlUpdate(NVMResyncMode, XDMNvmClass.NVMResyncMode);
        }

        /****************************************/

        else if ((nType >= 200) && (nType < 225)) {

            // As with the profile, the FUMO field is applied in this second stage and then the
            // whole record is written.
            xdbWriteFumo(nType, oInput);
            XDBSqlAdapter.xdmDbSqlUpdate(NVMFUMOInfo, XDMNvmClass.NVMFUMOInfo);
        }

        /****************************************
         * NODE_DB_SIM INFO
         ****************************************/
        else if ((nType >= 120) && (nType < 121)) {
            // SIM, polling, agent, notification and SPD records were changed in the first stage;
            // their branches below only write the whole record back.
            XDBSqlAdapter.xdmDbSqlUpdate(NVMIMSIInfo, XDMNvmClass.NVMSimInfo);

        }

        /****************************************
         * NODE_DB_POLLING_INFO
         ****************************************/
        else if ((nType >= 130) && (nType < 143)) {
            XDBSqlAdapter.xdmDbSqlUpdate(NVMPollingInfo, XDMNvmClass.NVMPollingInfo);

        }

        /****************************************
         * NODE_DB_AGENT_INFO
         ****************************************/
        else if ((nType >= 110) && (nType < 112)) {
            XDBSqlAdapter.xdmDbSqlUpdate(NVMDMAgentInfo, XDMNvmClass.NVMDmAgentInfo);
        }
        
        else if ((nType >= 300) && (nType < 307)) {
        	XDBSqlAdapter.xdmDbSqlUpdate(NVMNotiInfo, XDMNvmClass.NVMNotiInfo);
        }

        else if ((nType >= 400) && (nType < 411)) {
            XDBSqlAdapter.xdmDbSqlUpdate(NVMSPDInfo, XDMNvmClass.NVMSPDInfo);
        }
        /****************************************/
    }

    /**
     * Writes a complete profile record to a given row 0 to 2, whatever the active index is, and
     * also makes it the cached NVMDMInfo. Only code 50 is supported; other codes log and write
     * nothing. A rowId outside 0 to 2 leaves SqlID at 0.
     */
    public static synchronized void xdbWrite(int nType, int rowId, Object oInput) {
    	if(oInput == null) {
    		FileLog.DEBUG.I("oInput is null");
    		return;
    	}
    	
        /****************************************
         * NODE_DB_PROFILE
         ****************************************/
        int SqlID = 0;
        switch (nType) {
        case 50:

            XDMNvmClass.NVMDMInfo = (XDBProfileInfo) oInput;
            switch (rowId) {
            case 0:
                SqlID = NVMDMInfo1;
                break;
            case 1:
                SqlID = NVMDMInfo2;
                break;
            case 2:
                SqlID = NVMDMInfo3;
                break;
            }
            XDBSqlAdapter.xdmDbSqlUpdate(SqlID, (XDBProfileInfo) oInput);
            break;
        default:
            FileLog.DEBUG.E("Not Support file id----");
            break;
        }
    }

    /**
     * Points pNVMUser at the live cached object for the parameter's area, so the initializers work
     * on the current instance. All profile areas (82 to 86) bind the single NVMDMInfo. An unknown
     * area logs and leaves pNVMUser as it was. The same parameter object is returned.
     */
    public static XDBFileNVMParam xdbSetSyncMLNVMUser(XDBFileNVMParam pfileparam) {

        // for  list profile
        if (pfileparam.AreaCode == NVMDMProfile) {
            pfileparam.pNVMUser = XDMNvmClass.tProfileList;
        } else if ((pfileparam.AreaCode >= NVMDMInfo1) && (pfileparam.AreaCode <= NVMDMInfo5)) {
            pfileparam.pNVMUser = XDMNvmClass.NVMDMInfo;
        } else if (pfileparam.AreaCode == NVMFUMOInfo) {
            pfileparam.pNVMUser = XDMNvmClass.NVMFUMOInfo;
        } else if (pfileparam.AreaCode == NVMIMSIInfo) {
            pfileparam.pNVMUser = XDMNvmClass.NVMSimInfo;
        } else if (pfileparam.AreaCode == NVMPollingInfo) {
            pfileparam.pNVMUser = XDMNvmClass.NVMPollingInfo;
        } else if (pfileparam.AreaCode == NVMDMAccXNode) {
            pfileparam.pNVMUser = XDMNvmClass.NVMAccXNode;
        } else if (pfileparam.AreaCode == NVMResyncMode) {
            pfileparam.pNVMUser = XDMNvmClass.NVMResyncMode;
        } else if (pfileparam.AreaCode == NVMDMAgentInfo) {
            pfileparam.pNVMUser = XDMNvmClass.NVMDmAgentInfo;
        } else if (pfileparam.AreaCode == NVMNotiInfo) {
            pfileparam.pNVMUser = XDMNvmClass.NVMNotiInfo;
        } else if (pfileparam.AreaCode == NVMSPDInfo) {
            pfileparam.pNVMUser = XDMNvmClass.NVMSPDInfo;
        }  else {
            FileLog.DEBUG.E("Not Support Area Code: " + String.valueOf(pfileparam.AreaCode));
        }

        return pfileparam;
    }

    // Profile SyncML Profile Create
    static Object xdbInitNVMSyncDMProfile(Object pProfileList, int nMagicNumber) {

        // Names are written into the list that was passed in, while the active index is set on the
        // cached list.
        XDBProfileListInfo ptProflieList = (XDBProfileListInfo) pProfileList;

        if (XDMNvmClass == null || XDMNvmClass.tProfileList == null) {
            FileLog.DEBUG.E("XDMNvmClass or XDMNvmClass.tProfileList is null. return");
            return null;
        }

        // Each pass sets the cached active index and reads code 69, the profile name. xdbRead
        // reloads the list and that profile row before picking the field. An empty name falls back
        // to the current server id, and then to an empty string.
        for (int nCount = 0; nCount < 3; nCount++) {
            XDMNvmClass.tProfileList.Profileindex = nCount;
            String szTemp = (String) xdbRead(69);

            if (TextUtils.isEmpty(szTemp)) {
                szTemp = XDBProfileAdp.xdbGetServerID();
                if (TextUtils.isEmpty(szTemp)) {
                    szTemp = "";
                }
            }

            ptProflieList.ProfileName[nCount] = szTemp;
        }
        // The active index is set back to the first profile. The magic and connection name are
        // then stamped on the passed-in list.
        XDMNvmClass.tProfileList.Profileindex = 0;
        ptProflieList.MagicNumber = nMagicNumber;
        ptProflieList.m_szNetworkConnName = "DM Profile";

        return pProfileList;
    }

    private static Object xdbInitNVMDMInfo(Object SyncdmInfo, int nMagicNumber) {

        XDBProfileInfo NVMDMInfo = (XDBProfileInfo) SyncdmInfo;

        // For example, magic 2356 gives bootstrap index 1. xdbDMffs_Init passes DMINFOMAGIC + row,
        // so the index matches the row being created.
        int nProfileIndex =  nMagicNumber - XDB.DMINFOMAGIC;

        // Factory bootstrap data fills the record first and network defaults second. The magic is
        // stamped last, so it always ends up as the value passed in.
        NVMDMInfo = (XDBProfileInfo) xdbFBGetFactoryBootstrapData(NVMDMInfo, nProfileIndex);

        XDMNetworkAdapter.xdbAdpInitNetProfile(NVMDMInfo);

        NVMDMInfo.MagicNumber = nMagicNumber;

        return NVMDMInfo;
    }

    private static Object xdbInitNVMFUMOInfo(Object SyncDMFUMOInfo) {
        XDBFumoInfo pFUMOInfo = (XDBFumoInfo) SyncDMFUMOInfo;

        // With null input a new record is created. The fields below are then reset to fixed
        // defaults, and all other fields keep their values.
        if (pFUMOInfo == null) {

            pFUMOInfo = new XDBFumoInfo();
            FileLog.DEBUG.E("pFUMOInfo = null");
        }

        pFUMOInfo.m_szServerUrl = "http://";
        pFUMOInfo.m_szServerIP = "0.0.0.0";
        pFUMOInfo.m_szResultCode = "";
        pFUMOInfo.m_nServerPort = 80;
        pFUMOInfo.m_nDownloadMode = false;
        pFUMOInfo.m_szProtocol = "http";

        return pFUMOInfo;

    }


    /**
     * The SIM, polling, account-node and SPD initializers only cast and return their input, so the
     * new row gets the cached object as it stands.
     */
    private static Object xdbInitNVMSIMInfo(Object SyncDMSimInfo) {
        XDBSimInfo pSimInfo = (XDBSimInfo) SyncDMSimInfo;
        return pSimInfo;

    }

    private static Object xdbInitNVMPollingInfo(Object SyncDMPollingInfo) {
        XDBPollingInfo pPollingInfo = (XDBPollingInfo) SyncDMPollingInfo;
        return pPollingInfo;

    }

    private static Object xdbInitNVMAccXNode(Object SyncDMAccXNode) {
        XDBAccXListNode stSyncDMAccXNode = (XDBAccXListNode) SyncDMAccXNode;
        return stSyncDMAccXNode;

    }

    private static Object xdbInitNVMResyncMode(Object SyncDMResyncMode) {
        XDBResyncModeInfo bResyncMode = (XDBResyncModeInfo) SyncDMResyncMode;
        // The flag is reset to false. There is no null fallback here, so null input throws
        // NullPointerException.
        bResyncMode.nNoceResyncMode = false;
        return bResyncMode;
    }

    private static Object xdbInitNVMAgentTypeInfo(Object NVMDmAgentInfo) {
        XDBAgentInfo DmAgentInfo = (XDBAgentInfo) NVMDmAgentInfo;
        // A new object is created for null input; otherwise only the agent type is reset, to 0.
        if (DmAgentInfo == null) {
            DmAgentInfo = new XDBAgentInfo();
        } else {
            DmAgentInfo.m_nAgentType = 0;
        }
        return DmAgentInfo;
    }
    public static Object xdbInitNVMNoti(Object NVMNotiInfo) {
        XDBNotiInfo notiInfo = (XDBNotiInfo) NVMNotiInfo;
        // A new object is created for null input. Otherwise each field is reset: uiMode to 1, both
        // ids to empty strings, and the rest to 0.
        if(notiInfo == null) {
        	notiInfo = new XDBNotiInfo();
        } else {
        	notiInfo.appId = 0;
        	notiInfo.uiMode = 1;
        	notiInfo.m_szSessionId = "";
        	notiInfo.m_szServerId = "";
        	notiInfo.opMode = 0;
        	notiInfo.jobId = 0L;
        }
        return notiInfo;
    }

    private static Object xdbInitNVMSPD(Object NVMSpdInfo) {

        XDBSpdInfo spdInfo = (XDBSpdInfo) NVMSpdInfo;
        return spdInfo;

    }



    /**
     * Dispatches to the initializer for the area. magicNumber is used only by the profile-list and
     * profile areas. Any other area code returns pNVMUser unchanged.
     */
    private static Object xdbLoadCallback(int areaCode, Object pNVMUser, int magicNumber) {

        Object result = pNVMUser;

        if (areaCode == NVMDMProfile) {
            result = xdbInitNVMSyncDMProfile(pNVMUser, magicNumber);
        } else if ((areaCode >= NVMDMInfo1) && (areaCode <= NVMDMInfo5)) {
            result = xdbInitNVMDMInfo(pNVMUser, magicNumber);
        } else if (areaCode == NVMFUMOInfo) {
            result = xdbInitNVMFUMOInfo(pNVMUser);
        } else if (areaCode == NVMIMSIInfo) {
            result = xdbInitNVMSIMInfo(pNVMUser);
        } else if (areaCode == NVMPollingInfo) {
            result = xdbInitNVMPollingInfo(pNVMUser);
        } else if (areaCode == NVMDMAccXNode) {
            result = xdbInitNVMAccXNode(pNVMUser);
        }else if (areaCode == NVMResyncMode) {
            result = xdbInitNVMResyncMode(pNVMUser);
        } else if (areaCode == NVMDMAgentInfo) {
            result = xdbInitNVMAgentTypeInfo(pNVMUser);
        } else if (areaCode == NVMNotiInfo) {
            result = xdbInitNVMNoti(pNVMUser);
        } else if (areaCode == NVMSPDInfo) {
            result = xdbInitNVMSPD(pNVMUser);
        }

        return result;
    }


    /**
     * Creates one default row: look up the table entry for the area, bind it to the live object,
     * run the area's initializer, then insert. It stops quietly if any step gives null. For
     * example, network areas 128 to 130 have no table entry and stop at the first check.
     */
    public static void xdbInitFfsFile(int FileID, int nMagicNumber) {

        XDBFileNVMParam pfileparam = (XDBFileNVMParam) xdbGetSyncMLFileParamAreaCode(FileID);

        if (pfileparam == null) {
            return;
        }

        pfileparam = xdbSetSyncMLNVMUser(pfileparam);

        if (pfileparam == null) {
            return;
        }

        // An initializer may return a new object (FUMO, agent or notification when given null).
        // That object replaces pNVMUser here but is not stored back into XDMNvmClass.
        pfileparam.pNVMUser = xdbLoadCallback(pfileparam.AreaCode, pfileparam.pNVMUser, nMagicNumber);

        if (pfileparam.pNVMUser == null) {
             return;
        }

        // Only areas 81 to 99 are inserted. NVMDMAccXNode (131) is initialized in memory but gets
        // no row from this call.
        if ( (FileID   >= NVMDMProfile) && (FileID <= NVMSPDInfo)) {
            XDBSqlAdapter.xdmDbSqlCreate(FileID, pfileparam.pNVMUser);
        }

    }

    /**
     * Maps an area code to its table entry, or logs and returns null. Every profile area from 82
     * to 86 shares one entry.
     */
    private static Object xdbGetSyncMLFileParamAreaCode(int areacode) {

        XDBFileNVMParam param = null;

        if (areacode == NVMDMProfile) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_DM_PROFILE.Value()];
        } else if ((areacode >= NVMDMInfo1) && (areacode <= NVMDMInfo5)) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_DM_INFO.Value()];
        } else if (areacode == NVMFUMOInfo) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_FUMO_INFO.Value()];
        } else if (areacode == NVMIMSIInfo) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_IMSI_INFO.Value()];
        } else if (areacode == NVMPollingInfo) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_POLLING_INFO.Value()];
        } else if (areacode == NVMDMAccXNode) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_DM_ACC_X_NODE.Value()];
        } else if (areacode == NVMResyncMode) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_NOTI_RESYNC_MODE.Value()];
        } else if (areacode == NVMDMAgentInfo) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_DM_AGENT_INFO.Value()];
        } else if (areacode == NVMNotiInfo) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_NOTI_INFO.Value()];
        } else if (areacode == NVMSPDInfo) {
            param = xdmSyncMLFileParam[XDMNVMParameter.NVM_SPD_INFO.Value()];
        } else {
            FileLog.DEBUG.E("FFS not find area code by num :" + areacode);
        }

        return param;
    }

    /**
     * Factory reset. It deletes the agent files, wipes the database, reallocates the holders with
     * xdbInit and recreates the default rows with xdbDMffs_Init. It then resets FUMO status to -1,
     * runs the external init, and sets sync mode 0, retry count 0 and the indicator off. xdbInit
     * must come before xdbDMffs_Init, which relies on the fresh table and XDMNvmClass.
     */
    public static void xdbFullResetAll() {

        // This runs before xdbInit because it walks the existing XDMFileParam table, which xdbInit
        // replaces.
        xdbFullResetFFS();

        XDBSqlQuery.xdmDbFullReset();
        xdbInit();
        xdbDMffs_Init();

        XDBFumoAdp.gFumoStatus = -1;
        
        XDMInitAdapter.xdmInitAdpEXTInit();
        
        XDMAgent.xdmAgentSetSyncMode(0);
        
        XDMAgent.xdmAgentTpSetRetryCount(0);
        
        XUINotificationManager.xuiSetIndicator(XUI_INDICATOR_OFF);
    }

    /**
     * Walks the five file slots, deletes each file and zeroes its recorded size.
     */
    public static void xdbFullResetFFS() {

        int IndexLen = XDMFileParameter.FileMax.Index();

        for (int i = 0; i < IndexLen; i++) {

            XDBFileParam pFileParam = XDMFileParam[i];

            // A nonzero result from the existence check or from the delete skips the slot; nSize
            // is reset only when both return 0.
            if (XDBFileAdapter.xdbAdpFileExists(null, pFileParam.FileID) != 0) {
                continue;
            }

            if (XDBFileAdapter.xdbAdpDeleteFile(pFileParam.FileID) != 0) {
                continue;
            }

            pFileParam.nSize = 0;

        }

    }

    /**
     * Creates default rows only where a row is missing, so stored data survives a restart. Profile
     * rows are created before the list because the list initializer reads each profile's name
     * through xdbRead. Notification rows are not created here.
     */
    public static void xdbDMffs_Init() {

        FileLog.DEBUG.I("xdbDMffs_Init");

        int AreaCodeTemp = NVMDMAccXNode;

        if (!XDBSqlQuery.xdmDbExistsAccXListNodeRow(3)) {
            xdbInitFfsFile(AreaCodeTemp, 0);
        }

        for (int nCount = 0; nCount < 3; nCount++) {
            AreaCodeTemp = nCount + NVMDMInfo1;

            if (!XDBSqlQuery.xdmDbExistsProfileRow(nCount + 1)) {
                // For example, nCount 1 checks profile row 2 and creates area 83 with magic 2356,
                // which is bootstrap index 1.
                xdbInitFfsFile(AreaCodeTemp, nCount + DMINFOMAGIC);
            }
        }

        AreaCodeTemp = NVMDMProfile;

        if (!XDBSqlQuery.xdmDbExistsProfileListRow(1)) {
            xdbInitFfsFile(AreaCodeTemp,  DMPROFILEMAGIC);
        } else {
            // When the list already exists it is loaded into XDMNvmClass.tProfileList, so the
            // active index is available to later reads.
            xdbReadListInfo(XDB.XDM_PROFILE_LIST);
        }

        AreaCodeTemp = NVMFUMOInfo;

        if (!XDBSqlQuery.xdmDbExistsFUMORow(1)) {
            xdbInitFfsFile(AreaCodeTemp, 0);
        }

        AreaCodeTemp = NVMIMSIInfo;

        if (!XDBSqlQuery.xdmDbExistsSimInfoRow(1)) {
            xdbInitFfsFile(AreaCodeTemp, 0);
        }

        AreaCodeTemp = NVMPollingInfo;

        if (!XDBSqlQuery.xdmDbExistsPollingRow(1)) {
            xdbInitFfsFile(AreaCodeTemp, 0);
        }

        AreaCodeTemp = NVMResyncMode;

        if (!XDBSqlQuery.xdmDbExistsResyncModeRow(1)) {
            xdbInitFfsFile(AreaCodeTemp, 0);
        }

        AreaCodeTemp = NVMDMAgentInfo;

        if (!XDBSqlQuery.xdmDbExistsAgentInfoRow(1)) {
            xdbInitFfsFile(AreaCodeTemp, 0);
        }

        AreaCodeTemp = NVMSPDInfo;

        if (!XDBSqlQuery.xdmDbExistsSpdRow(1)) {
            xdbInitFfsFile(AreaCodeTemp, 0);
        }
    }

    /**
     * Instance method that scans the five slots for FileID. It returns the matching entry or null,
     * and it needs xdbInit to have filled the table.
     */
    public XDBFileParam xdbGetXDMFileParamFileID(int FileID) {

        XDBFileParam param = null;

        int IndexLen = XDMFileParameter.FileMax.Index();

        for (int i = 0; i < IndexLen; i++) {
            if (XDMFileParam[i].FileID == FileID) {
                param = XDMFileParam[i];
                break;
            }
        }

        return param;
    }


    /**
     * These getters expose the fixed enum ids, for example 257 for object data and 260 for TNDS
     * XML data.
     */
    public static int xdbGetFileIdObjectData() {
        return XDMFileParameter.FileObjectData.FileId();
    }

    public static int xdbGetFileIdObjectTreeInfo() {
        return XDMFileParameter.FileObjectTreeInfo.FileId();
    }

    public static int xdbGetFileIdFirmwareData() {
        return XDMFileParameter.FileFirmwareData.FileId();
    }

    public static int xdbGetFileIdLargeObjectData() {
        return XDMFileParameter.FileLargeObjectData.FileId();
    }

    public static int xdbGetFileIdTNDS() {
        return XDMFileParameter.FileTndsXmlData.FileId();
    }

    /**
     * Writes the name for profile slot 0 to 2 through codes 4 to 6. Any exception, such as a
     * failed cast when the index maps to code 0, is logged and swallowed.
     */
    public static void xdbSetProfileName(int nIdx, String szProflieName) {
        try {
            xdbWrite(xdb_E2P_XDM_PROFILENAME(nIdx), szProflieName);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Reads account node 0 to 2 through codes 100 to 102. An index outside that range maps to code
     * 0 and returns the profile-list record instead. Exceptions are logged and give null.
     */
    public static Object xdbGetDMXNodeInfo(int nIndex) {
        Object ptAccXNodeInfo = null;
        try {
            ptAccXNodeInfo = xdbRead(xdb_E2P_XDM_ACCXNODE_INFO(nIndex));
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return ptAccXNodeInfo;
    }

    public static void xdbSetDMXNodeInfo(int nIndex, Object ptAccXNodeInfo) {
        try {
            xdbWrite(xdb_E2P_XDM_ACCXNODE_INFO(nIndex), ptAccXNodeInfo);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * appId 0 reads the profile server URL (53), appId 1 the FUMO download URL (206), and other
     * ids fall back to 53. An unreadable record gives null; a thrown exception is logged and
     * leaves "".
     */
    public static String xdbGetServerUrl(int appId) {
        String szServerUrl = "";

        try {
            switch (appId) {
            case 0:
                szServerUrl = (String) xdbRead(53);
                break;

            case 1:
                szServerUrl = (String) xdbRead(206);
                break;

            default:
                szServerUrl = (String) xdbRead(53);
                break;

            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szServerUrl;
    }

    /**
     * Same mapping as xdbGetServerUrl, with the IP codes 54 and 207.
     */
    public static String xdbGetServerAddress(int appId) {
        String szServerIP = "";

        try {
            switch (appId) {
            case 0:
                szServerIP = (String) xdbRead(54);
                break;

            case 1:
                szServerIP = (String) xdbRead(207);
                break;

            default:
                szServerIP = (String) xdbRead(54);
                break;
            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        return szServerIP;
    }

    /**
     * Reads port code 56 or 208. A null read becomes the text "null", which makes Integer.valueOf
     * throw; that exception is logged and the port stays 0, as it does for unknown appIds.
     */
    public static int xdbGetServerPort(int appId) {
        int port = 0;
        try {
            switch (appId) {
            case 0:
                port = Integer.valueOf(String.valueOf(xdbRead(56)));
                break;

            case 1:
                port = Integer.valueOf(String.valueOf(xdbRead(208)));
                break;

            default:
                break;
            }

        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return port;
    }

    /**
     * appId 1 has no stored application id and returns "". Every other id reads code 58 from the
     * active profile.
     */
    public static String xdbGetAppID(int appId) {
        String szAppID = "";

        try {
            switch (appId) {
            case 0:
                szAppID = (String) xdbRead(58);
                break;

            case 1:
                break;

            default:
                szAppID = (String) xdbRead(58);
                break;

            }
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        return szAppID;
    }

    /**
     * True as soon as any of the three profile names in the list from XDBProfileListAdp is
     * non-empty. False when the list is null or all names are empty.
     */
    public static boolean xdbCheckProfileListExist() {

        boolean bReturn = false;

        XDBProfileListInfo pDMProfile = new XDBProfileListInfo();
        XDBProfileListInfo pDMProfile1 = (XDBProfileListInfo) XDBProfileListAdp.xdbGetProflieList(pDMProfile);

        if (pDMProfile1 != null) {
            for (int i = 0; i < 3; i++) {
                if (!TextUtils.isEmpty(pDMProfile1.ProfileName[i])) {
                    return true;
                }
            }
        }

        return bReturn;
    }

    /**
     * True when the id equals the active profile's server id; otherwise each stored profile row is
     * loaded and compared. An empty or null id gives false at once.
     */
    public static boolean xdbCheckActiveProfileIndexByServerID(String szInputServerId) {
        boolean bActiveProfile = false;

        if (TextUtils.isEmpty(szInputServerId)) {
            FileLog.DEBUG.E("ServerID is NULL");
            bActiveProfile = false;
        } else {
            String szServerId = XDBProfileAdp.xdbGetServerID();
            if (!szInputServerId.equals(szServerId)) {

                // Find in all profile
                for (int i = 0; i < 3; i++) {
                    XDBProfileInfo dmInfo = (XDBProfileInfo) XDBSqlAdapter.xdmDbSqlRead(NVMDMInfo1 + i);
                    if (dmInfo != null) {
                        if (dmInfo.ServerID.equals(szInputServerId)) {
                            bActiveProfile = true;
                            break;
                        }
                    }
                }
            } else {
                bActiveProfile = true;
            }
        }

        return bActiveProfile;
    }

    /**
     * Copies the saved original URL, address, port and protocol back into the active profile and
     * clears the changed-protocol flag. It does nothing when the profile cannot be loaded.
     */
    public static void xdbSetBackUpServerUrl() {

        FileLog.DEBUG.I("");

        XDBProfileInfo pNvInfo = XDBProfileAdp.xdbGetProfileInfo();

        if (pNvInfo == null) {
            FileLog.DEBUG.I("pNvInfo is NULL");
            return;
        }

        XDBProfileAdp.xdbSetServerUrl(pNvInfo.ServerUrl_Org);
        XDBProfileAdp.xdbSetServerAddress(pNvInfo.ServerIP_Org);
        XDBProfileAdp.xdbSetServerPort(pNvInfo.ServerPort_Org);
        XDBProfileAdp.xdbSetServerProtocol(pNvInfo.Protocol_Org);
        XDBProfileAdp.xdbSetChangedProtocol(false);
    }

    /**
     * appId 0 uses the FUMO protocol and appId 1 the download protocol, each converted by
     * XTPHttpUtil. An empty protocol or any other appId gives 2.
     */
    public static int xdbGetConnectType(int nAppId) {
        int type = 0;
        switch (nAppId) {
        case 0:
            String szProtocol = XDBFumoAdp.xdbGetProtocol();
            if(!TextUtils.isEmpty(szProtocol)) {
            	type = XTPHttpUtil.xtpHttpExchangeProtocolType(szProtocol);
            } else {
            	type = 2;
            }
            break;

        case 1:
            szProtocol = XDBFumoAdp.xdbGetDLProtocol();
            if(!TextUtils.isEmpty(szProtocol)) {
            	type = XTPHttpUtil.xtpHttpExchangeProtocolType(szProtocol);
            } else {
            	type = 2;
            }
            break;

        default:
            type = 2;
            break;
        }

        return type;
    }

    /**
     * Builds an authentication digest over the packet body from the active profile's server id,
     * server password and decoded server nonce. szServerID only gates the work: when it is empty
     * the method returns null, and the stored id is used in the digest. It also returns null when
     * the nonce is empty or decoding fails.
     */
    public static String xdbGetNotiDigest(String szServerID, int nAuthType, byte[] pPacketBody, int nBodyLen) {
        String szDigest = null;
        String szServerNonce = "";
		String szServerId = "";
        String szServerPwd = "";

        if (TextUtils.isEmpty(szServerID)) {
            FileLog.DEBUG.E("pServerID is NULL");
        } else {
			// nActive is only logged.
			int nActive = XDBProfileListAdp.xdbGetProflieIndex();
            try {
                szServerId = XDBProfileAdp.xdbGetServerID();
                szServerPwd = XDBProfileAdp.xdbGetServerPassword();
                szServerNonce = XDBProfileAdp.xdbGetServerNonce();
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
            }


            if (TextUtils.isEmpty(szServerNonce) == false) {
                FileLog.DEBUG.H("nActive = " + nActive);
                FileLog.DEBUG.H("szServerNonce = " + szServerNonce);

                // The nonce is stored as Base64 text, so it is decoded to raw bytes before the
                // digest is built.
                byte[] pNonce = XDMBase64.xdmBase64Decode(szServerNonce.getBytes(Charset.defaultCharset()));
                if (pNonce != null) {
                    int nNonceLen = pNonce.length;
                    szDigest = XDMAuth.xdmAuthMakeDigest(nAuthType, szServerId, szServerPwd, pNonce, nNonceLen, pPacketBody,
                            nBodyLen);
                }
            }
        }

        return szDigest;
    }

    public static char[] xdbDoDMBootStrapURI(char[] BootURI, char[] BootPort) {

        char[] ResultURI = null;
        char temp[] = new char[64];
        int t = 0;

        if ((BootURI == null) || (BootPort == null)) {
            return ResultURI;
        }

        int UriLen = BootURI.length;

        int nCount = 0;
        int nPortCount = 0;

        for (int i = 0; i < UriLen; i++) {

            if (BootURI[i] == '/') {
                nCount++;
            }

            else if (BootURI[i] == ':') {
                nPortCount++;
            }

            if (nPortCount == 2) {    // already port exist in url
                ResultURI = BootURI;
                return ResultURI;
            }

            if (nCount == 3) { //http://address/contentspath
                if ((BootPort.length == 0) || (BootPort[0] == '\0')) {

                    char[] cs = "80".toCharArray();

                    String szArg = XDMMem.xdmLibCharToString(temp);
                    szArg = szArg.concat(":");
                    szArg = szArg.concat(String.valueOf(cs));
                    String szPath =  String.valueOf(BootURI);
                    szPath = szPath.substring(i);
                    ResultURI = (szArg.concat(szPath)).toCharArray();
                    return ResultURI;
                } else {
                    String szArg = XDMMem.xdmLibCharToString(temp);
                    szArg = szArg.concat(":");
                    szArg = szArg.concat(String.valueOf(BootPort));
                    String szPath = String.valueOf(BootURI);
                    szPath = szPath.substring(i);
                    ResultURI = (szArg.concat(szPath)).toCharArray();
                    return ResultURI;
                }
            }

            // temp collects the characters before the third slash. It holds 64, so a longer prefix
            // throws ArrayIndexOutOfBoundsException.
            temp[t] = BootURI[i];
            t++;
        }

        return ResultURI;
    }

    /**
     * Stores the status under "SPD_REGISTERD" in system settings, and xdbIsAlreadyAgree treats any
     * value above 0 as agreed. A failure such as a missing settings permission is logged and
     * ignored.
     */
    public static void xdbSetSPDRegisterStatus(int Status) {
        try {
            Settings.System.putInt(XDMApplication.xdmGetContext().getContentResolver(), "SPD_REGISTERD", Status);
        } catch(Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
    }

    /**
     * Stored as 1 or 0, and the getter treats any value above 0 as true.
     */
    public static void xdbSetWifiOnlyFlag(boolean bWifiOnly) {
        int nStatus = 0;
        if(bWifiOnly) {
            nStatus = 1;
        }

        try {
            Settings.System.putInt(XDMApplication.xdmGetContext().getContentResolver(), "use_wifi_only_db", nStatus);
        } catch(Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        FileLog.DEBUG.H("bWifiOnly : " + bWifiOnly);
    }

    /**
     * When the key is unset the default 0 applies, so Wi-Fi-only mode reads as off.
     */
    public static boolean xdbGetWifiOnlyFlag() {
        int status = 0;
        try {
            status = Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(), "use_wifi_only_db", 0);
        } catch(Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        boolean bWifiOnly = false;
        if (status > 0) {
            bWifiOnly = true;
        }

        FileLog.DEBUG.H("bWifiOnly : " + bWifiOnly);
        return bWifiOnly;
    }

    /**
     * Stored as 1 or 0, and the getter treats any value above 0 as true.
     */
    public static void xdbSetAutoUpdateFlag(boolean bAutoUpdate) {
        int nStatus = 0;
        if (bAutoUpdate) {
            nStatus = 1;
        }

        try {
            Settings.System.putInt(XDMApplication.xdmGetContext().getContentResolver(), "security_update_db", nStatus);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        FileLog.DEBUG.H("bAutoUpdate : " + bAutoUpdate);
    }

    /**
     * Unlike the Wi-Fi flags, the default here is 1, so an unset key reads as auto-update on.
     */
    public static boolean xdbGetAutoUpdateFlag() {
        int status = 0;
        try {
            status = Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(),
                    "security_update_db", 1);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        boolean bAutoUpdate = false;
        if (status > 0) {
            bAutoUpdate = true;
        }

        FileLog.DEBUG.H("bAutoUpdate : " + bAutoUpdate);
        return bAutoUpdate;
    }

    /**
     * Stored as 1 or 0, and the getter treats any value above 0 as true.
     */
    public static void xdbSetWaitWifiFlag(boolean bWaitWifi) {
        int nStatus = 0;
        if (bWaitWifi) {
            nStatus = 1;
        }

        try {
            Settings.System.putInt(XDMApplication.xdmGetContext().getContentResolver(), "use_Wait_Wifi_db", nStatus);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        FileLog.DEBUG.H("bWaitWifi : " + bWaitWifi);
    }

    /**
     * When the key is unset the default 0 applies, so waiting for Wi-Fi reads as off.
     */
    public static boolean xdbGetWaitWifiFlag() {
        int status = 0;
        try {
            status = Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(),
                    "use_Wait_Wifi_db", 0);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }
        boolean bWaitWifi = false;
        if (status > 0) {
            bWaitWifi = true;
        }

        FileLog.DEBUG.H("bWaitWifi : " + bWaitWifi);
        return bWaitWifi;
    }

    /**
     * Agreement counts as given when the registered flag is above 0. Otherwise the EULA setting is
     * checked; on agreement the registration is recorded, and auto-update is turned on if its key
     * was never set. The -1 default is what detects an unset key.
     */
    public static boolean xdbIsAlreadyAgree() {
        int status = 0;
        try {
            status = Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(),
                    "SPD_REGISTERD", 0);
        } catch (Exception e) {
            FileLog.DEBUG.E(e.toString());
        }

        boolean bAgree = false;

        if (status > 0) {
            bAgree = true;
        } else {
            bAgree = xdbGetEULAAgreement();

            if (bAgree == true) {
                xdbSetSPDRegisterStatus(1);

                if (Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(),
                        "security_update_db", -1) == -1) {
                    xdbSetAutoUpdateFlag(true);
                }
            }
        }

        FileLog.DEBUG.H("bAgree : " + bAgree);
        return bAgree;
    }

    /**
     * Always false when xdmKorModel or xdmEulaModel reports true. Otherwise it reads the EULA
     * agreement setting, where an unset key defaults to 0, which means not agreed.
     */
    public static boolean xdbGetEULAAgreement() {

        boolean bAgree = false;

        if (XDMTargetAdapter.xdmKorModel() || XDMTargetAdapter.xdmEulaModel()) {
            bAgree = false;
        } else {
            int status = 0;
            try {
                status = Settings.System.getInt(XDMApplication.xdmGetContext().getContentResolver(),
                        "samsung_eula_agree", 0);
            } catch (Exception e) {
                FileLog.DEBUG.E(e.toString());
            }
            if (status > 0) {
                bAgree = true;
            }
        }

        FileLog.DEBUG.H("Samsung eula Agree : " + bAgree);
        return bAgree;
    }


}

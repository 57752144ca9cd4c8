/*
 * Holds a flat table of String keys whose values all begin with "CscFeature_RIL_", followed by
 * three typed constants for boolean, int and String. There are no methods, no mutable state and no
 * instance fields. Every member is public, static and final, so callers read the table by naming
 * the fields directly. Each value is a literal assigned to a static final field, which makes it a
 * compile-time constant: javac copies the value into any class that reads it, so the field itself
 * is never loaded at run time. The TAG_ fields are kept sorted by their upper-case names, so each
 * new entry has one place where it belongs.
 */
package com.sec.android.app;

/**
 * Only static members are declared, but Java still supplies a public no-argument constructor
 * because none is written. So new CscFeatureTagRIL() compiles and yields an object with no state.
 * Useful access is static, as in CscFeatureTagRIL.TAG_CSCFEATURE_RIL_SUPPORTVOLTE.
 */
public class CscFeatureTagRIL {
   /**
    * The naming rule for the TAG_ fields is that the name is "TAG_" followed by the value in upper
    * case. Here "CscFeature_RIL_AllowDuplicatedApnName" upper-cases to
    * "CSCFEATURE_RIL_ALLOWDUPLICATEDAPNNAME", and adding "TAG_" gives the field name. A new entry
    * should keep this rule and its sorted place; this one comes before APNCONTROLBYMODEM because
    * "AL" sorts before "AP".
    */
   static public final String TAG_CSCFEATURE_RIL_ALLOWDUPLICATEDAPNNAME = "CscFeature_RIL_AllowDuplicatedApnName";
   static public final String TAG_CSCFEATURE_RIL_APNCONTROLBYMODEM = "CscFeature_RIL_ApnControlByModem";
   static public final String TAG_CSCFEATURE_RIL_AUTOSIMDEFAULTAPN4LTE = "CscFeature_RIL_AutoSimDefaultApn4LTE";
   static public final String TAG_CSCFEATURE_RIL_BLOCKUNLOCKWITHNCK = "CscFeature_RIL_BlockUnlockWithNCK";
   static public final String TAG_CSCFEATURE_RIL_BLOCKUSSDDURINGVOLTECALL = "CscFeature_RIL_BlockUssdDuringVolteCall";
   static public final String TAG_CSCFEATURE_RIL_CALLERIDMATCHINGDIGIT = "CscFeature_RIL_CallerIdMatchingDigit";
   static public final String TAG_CSCFEATURE_RIL_CHANGEERRCAUSE = "CscFeature_RIL_ChangeErrCause";
   static public final String TAG_CSCFEATURE_RIL_CHECKIMSREGDURINGE911 = "CscFeature_RIL_CheckImsRegDuringE911";
   /**
    * The trailing 4 is part of the exact key text. A String comparison against
    * "CscFeature_RIL_CheckNetLockMccOnly" without it would not match this value.
    */
   static public final String TAG_CSCFEATURE_RIL_CHECKNETLOCKMCCONLY4 = "CscFeature_RIL_CheckNetLockMccOnly4";
   static public final String TAG_CSCFEATURE_RIL_CHECKTTYMODEWHENE911 = "CscFeature_RIL_CheckTtyModeWhenE911";
   static public final String TAG_CSCFEATURE_RIL_CONFIGALWAYSONAPN = "CscFeature_RIL_ConfigAlwaysOnApn";
   static public final String TAG_CSCFEATURE_RIL_CONFIGAPNFORHIDEDATAICON = "CscFeature_RIL_ConfigApnForHideDataIcon";
   static public final String TAG_CSCFEATURE_RIL_CONFIGAPNSERVERINFO = "CscFeature_RIL_ConfigApnServerInfo";
   static public final String TAG_CSCFEATURE_RIL_CONFIGDATARECOVERYTIMEFOR2G = "CscFeature_RIL_ConfigDataRecoveryTimeFor2G";
   static public final String TAG_CSCFEATURE_RIL_CONFIGDATASTATUS = "CscFeature_RIL_ConfigDataStatus";
   static public final String TAG_CSCFEATURE_RIL_CONFIGDEFDATAUSAGEVALUE = "CscFeature_RIL_ConfigDefDataUsageValue";
   static public final String TAG_CSCFEATURE_RIL_CONFIGDEFSTATUSWBAMR = "CscFeature_RIL_ConfigDefStatusWbAmr";
   static public final String TAG_CSCFEATURE_RIL_CONFIGDISPLAYTYPEONLTELIMITED = "CscFeature_RIL_ConfigDisplayTypeOnLteLimited";
   static public final String TAG_CSCFEATURE_RIL_CONFIGDRIVENTYPEFORCTCMTRIR = "CscFeature_RIL_ConfigDrivenTypeForCtcMtrIR";
   static public final String TAG_CSCFEATURE_RIL_CONFIGECCLISTDURINGENCRYPTIONMODE = "CscFeature_RIL_ConfigEccListDuringEncryptionMode";
   static public final String TAG_CSCFEATURE_RIL_CONFIGFIXEDAPN = "CscFeature_RIL_ConfigFixedApn";
   static public final String TAG_CSCFEATURE_RIL_CONFIGMULTIPLEAPN4TETHERING = "CscFeature_RIL_ConfigMultipleApn4Tethering";
   static public final String TAG_CSCFEATURE_RIL_CONFIGNETWORKSTATUSICON = "CscFeature_RIL_ConfigNetworkStatusIcon";
   static public final String TAG_CSCFEATURE_RIL_CONFIGPLMNTABLE = "CscFeature_RIL_ConfigPlmnTable";
   static public final String TAG_CSCFEATURE_RIL_CONFIGPREFERREDNWMODE = "CscFeature_RIL_ConfigPreferredNwMode";
   static public final String TAG_CSCFEATURE_RIL_CONFIGRCSOPERATOR = "CscFeature_RIL_ConfigRcsOperator";
   static public final String TAG_CSCFEATURE_RIL_CONFIGSIMLOCK = "CscFeature_RIL_ConfigSimLock";
   static public final String TAG_CSCFEATURE_RIL_CONFIGSMARTBONDING = "CscFeature_RIL_ConfigSmartBonding";
   static public final String TAG_CSCFEATURE_RIL_CONFIGSPECFORCTCMTRIR = "CscFeature_RIL_ConfigSpecForCtcMtrIR";
   static public final String TAG_CSCFEATURE_RIL_CONFIGSPECIALPDPFLAG = "CscFeature_RIL_ConfigSpecialPdpFlag";
   static public final String TAG_CSCFEATURE_RIL_CONFIGSSMS = "CscFeature_RIL_ConfigSsms";
   /**
    * The field name cannot show letter case, but the value does: "STK" sits in capitals inside
    * "ConfigSTKNameLength". String.equals is case sensitive, so writing "Stk" here would make a
    * different key, even though the field name would stay TAG_CSCFEATURE_RIL_CONFIGSTKNAMELENGTH.
    */
   static public final String TAG_CSCFEATURE_RIL_CONFIGSTKNAMELENGTH = "CscFeature_RIL_ConfigSTKNameLength";
   static public final String TAG_CSCFEATURE_RIL_CONFIGTAGDEVICENUMBER = "CscFeature_RIL_ConfigTagDeviceNumber";
   static public final String TAG_CSCFEATURE_RIL_CONFIGVOLTEREDIALPOLICY = "CscFeature_RIL_ConfigVolteRedialPolicy";
   static public final String TAG_CSCFEATURE_RIL_CONFIGWBAMR = "CscFeature_RIL_ConfigWbamr";
   static public final String TAG_CSCFEATURE_RIL_CURRENTPLMNINDCHECK = "CscFeature_RIL_CurrentPlmnIndCheck";
   static public final String TAG_CSCFEATURE_RIL_DEFAULTAPN4LTE = "CscFeature_RIL_DefaultApn4LTE";
   static public final String TAG_CSCFEATURE_RIL_DEFLTESTATUS = "CscFeature_RIL_DefLteStatus";
   static public final String TAG_CSCFEATURE_RIL_DEFROAMINGDATASTATE = "CscFeature_RIL_DefRoamingDataState";
   static public final String TAG_CSCFEATURE_RIL_DEFTIMEZONEHANDLING = "CscFeature_RIL_DefTimeZoneHandling";
   static public final String TAG_CSCFEATURE_RIL_DELAYTIMEFORPINVERIFICATION = "CscFeature_RIL_DelayTimeForPINVerification";
   static public final String TAG_CSCFEATURE_RIL_DIABLEEMBMS = "CscFeature_RIL_DiableEmbms";
   static public final String TAG_CSCFEATURE_RIL_DISABLEEDITINGVMNUMBER = "CscFeature_RIL_DisableEditingVMNumber";
   static public final String TAG_CSCFEATURE_RIL_DISABLEEONS = "CscFeature_RIL_DisableEons";
   static public final String TAG_CSCFEATURE_RIL_DISABLELTEDETACHONPDPRESET = "CscFeature_RIL_DisableLteDetachOnPdpReset";
   static public final String TAG_CSCFEATURE_RIL_DISABLENETWORKLOCK4 = "CscFeature_RIL_DisableNetworkLock4";
   static public final String TAG_CSCFEATURE_RIL_DISABLEPROMPTPOPUP4SIMPROFILESELECTION = "CscFeature_RIL_DisablePromptPopup4SIMProfileSelection";
   static public final String TAG_CSCFEATURE_RIL_DISABLESIMTOOLKITCMDS = "CscFeature_RIL_DisableSimToolKitCmds";
   static public final String TAG_CSCFEATURE_RIL_DISABLESMARTBONDING = "CscFeature_RIL_DisableSmartBonding";
   static public final String TAG_CSCFEATURE_RIL_DISPLAY4GPLUSICONBANDWIDTH = "CscFeature_RIL_Display4gPlusIconBandwidth";
   static public final String TAG_CSCFEATURE_RIL_DISPLAYNETTYPEWITHPLMNINFO = "CscFeature_RIL_DisplayNetTypeWithPlmnInfo";
   static public final String TAG_CSCFEATURE_RIL_DISPLAYPOLICYPARTIALLONGSMS = "CscFeature_RIL_DisplayPolicyPartialLongSms";
   static public final String TAG_CSCFEATURE_RIL_DISPLAYRATINFOINMANUALNETSEARCHLIST = "CscFeature_RIL_DisplayRatInfoInManualNetSearchList";
   static public final String TAG_CSCFEATURE_RIL_DISPLAYSPNONLYINCASESAMEPLMN = "CscFeature_RIL_DisplaySpnOnlyInCaseSamePlmn";
   static public final String TAG_CSCFEATURE_RIL_DISPLAYSTKUSSDDIALOG = "CscFeature_RIL_DisplayStkUssdDialog";
   /**
    * Readers hold an inlined copy of each value. Renaming a field therefore changes nothing at run
    * time for classes already compiled. Editing a value reaches a reading class only after that
    * class is recompiled against this one; until then it keeps comparing with the old text.
    */
   static public final String TAG_CSCFEATURE_RIL_E911ROUTINGPOLICY = "CscFeature_RIL_E911RoutingPolicy";
   static public final String TAG_CSCFEATURE_RIL_ENABLE2DIGITCALL = "CscFeature_RIL_Enable2DigitCall";
   static public final String TAG_CSCFEATURE_RIL_ENABLEBIP = "CscFeature_RIL_EnableBIP";
   static public final String TAG_CSCFEATURE_RIL_ENABLECALLBARRINGCONNECTTOUSSD = "CscFeature_RIL_EnableCallBarringConnectToUssd";
   static public final String TAG_CSCFEATURE_RIL_ENABLECALLBLOCK4TDF = "CscFeature_RIL_EnableCallBlock4TDF";
   static public final String TAG_CSCFEATURE_RIL_ENABLEDSAC = "CscFeature_RIL_EnableDSAC";
   static public final String TAG_CSCFEATURE_RIL_ENABLEDTM = "CscFeature_RIL_EnableDTM";
   static public final String TAG_CSCFEATURE_RIL_ENABLELAUNCHBROWSER = "CscFeature_RIL_EnableLaunchBrowser";
   static public final String TAG_CSCFEATURE_RIL_ENABLEMENUBYPASSPROXY = "CscFeature_RIL_EnableMenuBypassProxy";
   static public final String TAG_CSCFEATURE_RIL_ENABLENETWORKLOCKRETRYTIMER = "CscFeature_RIL_EnableNetworkLockRetryTimer";
   static public final String TAG_CSCFEATURE_RIL_ENABLENOTIANDSAVEVOICEMAILCNT = "CscFeature_RIL_EnableNotiAndSaveVoiceMailCnt";
   static public final String TAG_CSCFEATURE_RIL_ENABLENOTIFORDATAROAMING = "CscFeature_RIL_EnableNotiForDataRoaming";
   static public final String TAG_CSCFEATURE_RIL_ENABLENOTIPOPUPWHENSTKCALLCONTROL = "CscFeature_RIL_EnableNotiPopupWhenStkCallControl";
   static public final String TAG_CSCFEATURE_RIL_ENABLEONSDISPLAY = "CscFeature_RIL_EnableOnsDisplay";
   static public final String TAG_CSCFEATURE_RIL_ENABLEOPERATORAPPROVEVERSION = "CscFeature_RIL_EnableOperatorApproveVersion";
   static public final String TAG_CSCFEATURE_RIL_ENABLEPLMNNAMEINDREPORTING = "CscFeature_RIL_EnablePlmnNameIndReporting";
   static public final String TAG_CSCFEATURE_RIL_ENABLEROAMINGICON4NATIONALROAMING = "CscFeature_RIL_EnableRoamingIcon4NationalRoaming";
   static public final String TAG_CSCFEATURE_RIL_ENABLETOTALCALLTIME = "CscFeature_RIL_EnableTotalCallTime";
   static public final String TAG_CSCFEATURE_RIL_ENABLEVOICEPRIORITY = "CscFeature_RIL_EnableVoicePriority";
   static public final String TAG_CSCFEATURE_RIL_EXTENDTRANSMITCHANNELTIMEOUT = "CscFeature_RIL_ExtendTransmitChannelTimeout";
   static public final String TAG_CSCFEATURE_RIL_FAKEROAMINGOPTION4 = "CscFeature_RIL_FakeRoamingOption4";
   static public final String TAG_CSCFEATURE_RIL_FIXEDAUTOMATICSEARCH = "CscFeature_RIL_FixedAutomaticSearch";
   static public final String TAG_CSCFEATURE_RIL_FIXEDSTKMENU = "CscFeature_RIL_FixedStkMenu";
   static public final String TAG_CSCFEATURE_RIL_FORCECONNECTIMS = "CscFeature_RIL_ForceConnectIMS";
   static public final String TAG_CSCFEATURE_RIL_FORCECONNECTMMS = "CscFeature_RIL_ForceConnectMMS";
   static public final String TAG_CSCFEATURE_RIL_FORCEREL7FD = "CscFeature_RIL_ForceRel7Fd";
   static public final String TAG_CSCFEATURE_RIL_HANDLEINVALIDTIMEZONOFFSET = "CscFeature_RIL_HandleInvalidTimezonOffset";
   static public final String TAG_CSCFEATURE_RIL_HANDLEUNSUPPORTEDDNS64DURINGDOWNBOOSTER = "CscFeature_RIL_HandleUnsupportedDns64DuringDownBooster";
   static public final String TAG_CSCFEATURE_RIL_IGNORENITZNETWORKNAME = "CscFeature_RIL_IgnoreNitzNetworkName";
   static public final String TAG_CSCFEATURE_RIL_IGNOREPSVOICEINDICATIONDURINGVOLTE = "CscFeature_RIL_IgnorePsVoiceIndicationDuringVolte";
   static public final String TAG_CSCFEATURE_RIL_IGNOREUSELESSCALLFORWARDFACILITY = "CscFeature_RIL_IgnoreUselessCallForwardFacility";
   static public final String TAG_CSCFEATURE_RIL_IGNOREWRONGNITZINFORMATION = "CscFeature_RIL_IgnoreWrongNITZInformation";
   static public final String TAG_CSCFEATURE_RIL_KEEPNETCAPAICONBYCELLID = "CscFeature_RIL_KeepNetCapaIconByCellId";
   static public final String TAG_CSCFEATURE_RIL_LOADICCIDONLOCK = "CscFeature_RIL_LoadIccIdOnLock";
   /**
    * This value and "CscFeature_RIL_ConfigMultipleApn4Tethering" share a suffix but are two
    * separate keys. More generally, every field name is its value upper-cased, and Java rejects
    * two fields with one name. So no two values in this group can be equal, or differ only in
    * letter case, while the rule holds.
    */
   static public final String TAG_CSCFEATURE_RIL_MULTIPLEAPN4TETHERING = "CscFeature_RIL_MultipleApn4Tethering";
   static public final String TAG_CSCFEATURE_RIL_NWSUPPORTACBINFO = "CscFeature_RIL_NwSupportAcbInfo";
   static public final String TAG_CSCFEATURE_RIL_OVERRIDEPLMN = "CscFeature_RIL_OverridePlmn";
   static public final String TAG_CSCFEATURE_RIL_PDPRETRYMECHANISM4 = "CscFeature_RIL_PDPRetryMechanism4";
   static public final String TAG_CSCFEATURE_RIL_PLMNFAKING4MVNO = "CscFeature_RIL_PLMNFaking4Mvno";
   static public final String TAG_CSCFEATURE_RIL_PROMPTTODATAROAM = "CscFeature_RIL_PromptToDataRoam";
   static public final String TAG_CSCFEATURE_RIL_REFERSPNONMANUALSEARCH = "CscFeature_RIL_ReferSpnOnManualSearch";
   static public final String TAG_CSCFEATURE_RIL_REMOVEDUPLICATEDNETDURINGMANUALSEARCH = "CscFeature_RIL_RemoveDuplicatedNetDuringManualSearch";
   static public final String TAG_CSCFEATURE_RIL_REMOVETOASTDURINGBIPOPERATION = "CscFeature_RIL_RemoveToastDuringBipOperation";
   static public final String TAG_CSCFEATURE_RIL_REMOVETOASTDURINGSTKREFRESH = "CscFeature_RIL_RemoveToastDuringStkRefresh";
   static public final String TAG_CSCFEATURE_RIL_REPLACECOMMANDPARAMTOCPDURINGMANUALSEARCH = "CscFeature_RIL_ReplaceCommandParamToCpDuringManualSearch";
   static public final String TAG_CSCFEATURE_RIL_REPLACEIMEISALESCODEAS = "CscFeature_RIL_ReplaceImeiSalesCodeAs";
   static public final String TAG_CSCFEATURE_RIL_REPLACELABELASECCONLY = "CscFeature_RIL_ReplaceLabelAsEccOnly";
   static public final String TAG_CSCFEATURE_RIL_REROUTESSTOSIP = "CscFeature_RIL_RerouteSsToSip";
   static public final String TAG_CSCFEATURE_RIL_RETRYTIMERAS = "CscFeature_RIL_RetryTimerAs";
   static public final String TAG_CSCFEATURE_RIL_SENDDEVICECAPATOCP = "CscFeature_RIL_SendDeviceCapaToCp";
   /**
    * Mixed-case runs such as "ECC" and "Pin" survive only in the value. Copying the field name
    * back into a lower-case string would not rebuild "CscFeature_RIL_SetECCListWhenPinEnabled";
    * the key must be taken from the value as written.
    */
   static public final String TAG_CSCFEATURE_RIL_SETECCLISTWHENPINENABLED = "CscFeature_RIL_SetECCListWhenPinEnabled";
   static public final String TAG_CSCFEATURE_RIL_SETSMSBEARER = "CscFeature_RIL_SetSmsBearer";
   static public final String TAG_CSCFEATURE_RIL_SETSMSVALIDITYPERIODAS = "CscFeature_RIL_SetSmsValidityPeriodAs";
   static public final String TAG_CSCFEATURE_RIL_SETVOLTECALLLISTTOQCCP = "CscFeature_RIL_SetVolteCalllistToQcCp";
   static public final String TAG_CSCFEATURE_RIL_SHOWPINRETRYCNTFROMSIM = "CscFeature_RIL_ShowPinRetryCntFromSim";
   static public final String TAG_CSCFEATURE_RIL_SPECIALADDRESSHANDLINGFOR = "CscFeature_RIL_SpecialAddressHandlingFor";
   static public final String TAG_CSCFEATURE_RIL_SRVCCREL = "CscFeature_RIL_SrvccRel";
   static public final String TAG_CSCFEATURE_RIL_SSROUTINGPOLICY = "CscFeature_RIL_SsRoutingPolicy";
   static public final String TAG_CSCFEATURE_RIL_SSUSINGUT = "CscFeature_RIL_SsUsingUt";
   static public final String TAG_CSCFEATURE_RIL_STKCMDTIMEOUT = "CscFeature_RIL_StkCmdTimeOut";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTCALLONAIRPLANEMODE = "CscFeature_RIL_SupportCallOnAirplaneMode";
   /**
    * Sorting by upper-case name places "SUPPORTEPDG" just before "SUPPORTEPDGONAIRPLANEMODE",
    * because a string that is a prefix of another sorts first. The same rule puts SUPPORTVOLTE
    * ahead of SUPPORTVOLTEE911 and SUPPORTVOLTEVTCALL further down.
    */
   static public final String TAG_CSCFEATURE_RIL_SUPPORTEPDG = "CscFeature_RIL_SupportEpdg";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTEPDGONAIRPLANEMODE = "CscFeature_RIL_SupportEpdgOnAirplaneMode";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTORANGECPHS = "CscFeature_RIL_SupportOrangeCPHS";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTQCOMIMS = "CscFeature_RIL_SupportQcomIms";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTQUALCOMMIMS = "CscFeature_RIL_SupportQualcommIms";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTQUALCOMMIMSOVERIPC = "CscFeature_RIL_SupportQualcommImsOverIpc";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTRESETSLBFUNCTIONALITY = "CscFeature_RIL_SupportResetslbFunctionality";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTSRVCC = "CscFeature_RIL_SupportSrvcc";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTUCS2NITZINFO = "CscFeature_RIL_SupportUCS2NitzInfo";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTUSSDWITHSHARPCHAR = "CscFeature_RIL_SupportUssdWithSharpChar";
   /**
    * "CscFeature_RIL_SupportVolte" is a prefix of the next two values,
    * "CscFeature_RIL_SupportVolteE911" and "CscFeature_RIL_SupportVolteVtCall". String.equals
    * keeps all three apart, but a startsWith or contains test with this shorter key would also
    * match both longer ones.
    */
   static public final String TAG_CSCFEATURE_RIL_SUPPORTVOLTE = "CscFeature_RIL_SupportVolte";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTVOLTEE911 = "CscFeature_RIL_SupportVolteE911";
   static public final String TAG_CSCFEATURE_RIL_SUPPORTVOLTEVTCALL = "CscFeature_RIL_SupportVolteVtCall";
   static public final String TAG_CSCFEATURE_RIL_TIMOUTSMARTCARDTRANSCHANRESP = "CscFeature_RIL_TimoutSmartCardTransChanResp";
   static public final String TAG_CSCFEATURE_RIL_UPDATEHPLMNFORDUALSIMEXCEPTION = "CscFeature_RIL_UpdateHplmnForDualSimException";
   static public final String TAG_CSCFEATURE_RIL_USELTEFIRST4LTESPECIFICWIDGET = "CscFeature_RIL_UseLteFirst4LteSpecificWidget";
   static public final String TAG_CSCFEATURE_RIL_USEMPSFORIMSSETTING = "CscFeature_RIL_UseMpsForImsSetting";
   static public final String TAG_CSCFEATURE_RIL_USERATINFODURINGPLMNSELECTION = "CscFeature_RIL_UseRatInfoDuringPlmnSelection";
   static public final String TAG_CSCFEATURE_RIL_USSDCONNECTTOCALL = "CscFeature_RIL_UssdConnectToCall";
   static public final String TAG_CSCFEATURE_RIL_USSDERRORDONOTDISPLAY = "CscFeature_RIL_UssdErrorDoNotDisplay";
   static public final String TAG_CSCFEATURE_RIL_USSDROUTINGPOLICY = "CscFeature_RIL_UssdRoutingPolicy";
   static public final String TAG_CSCFEATURE_RIL_VOICENUMBERINITBY = "CscFeature_RIL_VoiceNumberInitBy";
   /**
    * W is the latest initial in the list, so WAPPUSHFORMAT4 sorts last. A new TAG_ entry whose
    * upper-case name sorts after it goes here, ahead of the NoTag group below.
    */
   static public final String TAG_CSCFEATURE_RIL_WAPPUSHFORMAT4 = "CscFeature_RIL_WapPushFormat4";

  /**
   * The three NoTag fields break the TAG_ pattern: their names are in mixed case, and two of them
   * are not Strings, so the upper-casing rule above does not apply to them. Bool_NoTag is false,
   * which is also the value Java gives a boolean field that is never assigned.
   */
  static public final boolean Bool_NoTag = false;
  /**
   * Int_NoTag is 0, which is likewise Java's default for an unassigned int field. Like every other
   * field here, it is a compile-time constant, copied into each class that reads it.
   */
  static public final int Int_NoTag = 0;
  /**
   * Str_NoTag completes the set for String, the type of the TAG_ keys. Unlike the two above, it
   * does not equal the default of an unassigned String field, which is null. So
   * Str_NoTag.equals(null) is false, and a null value never matches this constant through equals.
   */
  static public final String Str_NoTag = "";

}

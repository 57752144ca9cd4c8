package com.norrora;

public final class R {
    public static final class xml {
        public static final int xdmspdmain=0x7f040000;
        public static final int xdmuimain=0x7f040001;
    }
    
    public static final class style {
        public static final int norrora_Theme=0x7f080000;
        public static final int norrora_Theme_Dialog=0x7f080001;
        public static final int norrora_Theme_Dialog_Light=0x7f080002;
        public static final int norrora_Theme_Light=0x7f080003;
        public static final int norrora_Theme_ProgressBar=0x7f080004;
        public static final int norrora_Theme_ProgressBar_Horizontal=0x7f080005;
        public static final int norrora_Theme_ProgressBar_Horizontal_Light=0x7f080006;
        public static final int norrora_Theme_ProgressBar_Light=0x7f080007;
    }
    
    public static final class string {
        public static final int WSS_STR_ACCEPT=0x7f070000;
        public static final int WSS_STR_ACCESS_NAME=0x7f070001;
        public static final int WSS_STR_APN_TYPE=0x7f070002;
        public static final int WSS_STR_AUTH_TYPE=0x7f070003;
        public static final int WSS_STR_AUTOMATIC_UPDATES=0x7f070004;
        public static final int WSS_STR_AUTOMATIC_UPDATE_NOTIFY=0x7f070005;
        public static final int WSS_STR_CANCEL=0x7f070006;
        public static final int WSS_STR_CLOSE=0x7f07004d;
        public static final int WSS_STR_CONFIRM=0x7f07004e;
        public static final int WSS_STR_CONNECTING_TO_SERVER=0x7f070007;
        public static final int WSS_STR_CONNECT_TO_MOBILE_NETWORK=0x7f070008;
        public static final int WSS_STR_CURRENT_VERSION=0x7f07004f;
        public static final int WSS_STR_DECLINE=0x7f070009;
        public static final int WSS_STR_DEVICE_REGISTERED=0x7f07000a;
        public static final int WSS_STR_EDIT=0x7f07000b;
        public static final int WSS_STR_ENTERPRISE_MODE=0x7f07000c;
        public static final int WSS_STR_EULA_ACCEPT=0x7f07000d;
        public static final int WSS_STR_EULA_ACCEPT_2=0x7f070050;
        public static final int WSS_STR_EULA_ACCEPT_3=0x7f070051;
        public static final int WSS_STR_EULA_ACCEPT_OPEN=0x7f070052;
        public static final int WSS_STR_EULA_ACCEPT_OPEN_2=0x7f07000e;
        public static final int WSS_STR_EULA_ACCEPT_OPEN_3=0x7f07000f;
        public static final int WSS_STR_EULA_ACCEPT_OPEN_4=0x7f070010;
        public static final int WSS_STR_EULA_CONFIRM=0x7f070011;
        public static final int WSS_STR_EULA_CONFIRM_OPEN=0x7f070012;
        public static final int WSS_STR_EULA_CONFIRM_OPEN_ATT=0x7f070013;
        public static final int WSS_STR_EULA_CONFIRM_TAB=0x7f070014;
        public static final int WSS_STR_EULA_DECLINE=0x7f070015;
        public static final int WSS_STR_EULA_DECLINE_2=0x7f070053;
        public static final int WSS_STR_EULA_DECLINE_3=0x7f070054;
        public static final int WSS_STR_EULA_DECLINE_OPEN=0x7f070055;
        public static final int WSS_STR_EULA_DECLINE_OPEN_2=0x7f070016;
        public static final int WSS_STR_EULA_DECLINE_OPEN_3=0x7f070017;
        public static final int WSS_STR_EULA_DECLINE_OPEN_4=0x7f070018;
        public static final int WSS_STR_EULA_DETAILS=0x7f070019;
        public static final int WSS_STR_EULA_DETAILS_OPEN=0x7f07001a;
        public static final int WSS_STR_EULA_DETAILS_OPEN_ATT=0x7f07001b;
        public static final int WSS_STR_EULA_DETAILS_TAB=0x7f07001c;
        public static final int WSS_STR_LATEST_VERSION=0x7f07001d;
        public static final int WSS_STR_LEARN_MORE=0x7f07001e;
        public static final int WSS_STR_NETWORK_FAIL=0x7f07001f;
        public static final int WSS_STR_NETWORK_FAIL_BODY=0x7f070020;
        public static final int WSS_STR_NETWORK_FAIL_BODY_CHINA=0x7f070021;
        public static final int WSS_STR_NETWORK_FAIL_BODY_OPEN=0x7f070022;
        public static final int WSS_STR_NETWORK_FAIL_OPEN=0x7f070023;
        public static final int WSS_STR_NETWORK_PROFILE=0x7f070024;
        public static final int WSS_STR_NEXT=0x7f070025;
        public static final int WSS_STR_NO=0x7f070026;
        public static final int WSS_STR_NO_UPDATE=0x7f070027;
        public static final int WSS_STR_OK=0x7f070028;
        public static final int WSS_STR_PLZWAIT=0x7f070029;
        public static final int WSS_STR_POLICY_UPDATE=0x7f07002a;
        public static final int WSS_STR_PORT=0x7f07002b;
        public static final int WSS_STR_PROFILE_NAME=0x7f07002c;
        public static final int WSS_STR_PROXY=0x7f07002d;
        public static final int WSS_STR_PW=0x7f07002e;
        public static final int WSS_STR_SEANDROID_MODE=0x7f07002f;
        public static final int WSS_STR_SELECT=0x7f070030;
        public static final int WSS_STR_SERVER_ADDR=0x7f070031;
        public static final int WSS_STR_SERVER_AUTHTYPE=0x7f070032;
        public static final int WSS_STR_SERVER_ID=0x7f070033;
        public static final int WSS_STR_SERVER_PW=0x7f070034;
        public static final int WSS_STR_SETTING=0x7f070035;
        public static final int WSS_STR_SETTINGSummary=0x7f070036;
        public static final int WSS_STR_SPOTA_VERSION=0x7f070037;
        public static final int WSS_STR_START_NETWORK_WARNING=0x7f070038;
        public static final int WSS_STR_START_NETWORK_WARNING_CHINA=0x7f070039;
        public static final int WSS_STR_SUMMARY=0x7f07003a;
        public static final int WSS_STR_SYSTEM_VERSION=0x7f07003b;
        public static final int WSS_STR_TITLE=0x7f07003c;
        public static final int WSS_STR_UIC_TITLE=0x7f07003d;
        public static final int WSS_STR_UNABLE_NETWORK=0x7f07003e;
        public static final int WSS_STR_UPDATE_FAIL=0x7f07003f;
        public static final int WSS_STR_UPDATE_FAIL_BODY=0x7f070040;
        public static final int WSS_STR_UPDATE_FAIL_BODY_OPEN=0x7f070041;
        public static final int WSS_STR_UPDATE_FAIL_OPEN=0x7f070042;
        public static final int WSS_STR_UPDATE_FAIL_SPACE=0x7f070043;
        public static final int WSS_STR_UPDATE_FAIL_SPACE_BODY=0x7f070044;
        public static final int WSS_STR_UPDATE_FAIL_SPACE_BODY_OPEN=0x7f070045;
        public static final int WSS_STR_UPDATE_FAIL_TITLE=0x7f070046;
        public static final int WSS_STR_UPDATE_SUCCESS=0x7f070047;
        public static final int WSS_STR_UPDATE_SUCCESS_OPEN=0x7f070048;
        public static final int WSS_STR_UPDATE_SUCCESS_TITLE=0x7f070056;
        public static final int WSS_STR_UserID=0x7f070049;
        public static final int WSS_STR_UserName=0x7f07004a;
        public static final int WSS_STR_UserPWD=0x7f07004b;
        public static final int WSS_STR_YES=0x7f07004c;
    }
    
    public static final class raw {
        public static final int eula=0x7f050000;
        public static final int eula_ko=0x7f050001;
    }
    
    public static final class layout {
        public static final int xdmui_eula=0x7f030000;
        public static final int xdmui_netprofile=0x7f030001;
        public static final int xdmui_profile=0x7f030002;
        public static final int xdmui_uic_alert_dialog=0x7f030003;
        public static final int xdmui_uic_choice=0x7f030004;
    }
    
    public static final class id {
        public static final int NProfileEdit1=0x7f0a0004;
        public static final int NProfileEdit2=0x7f0a0005;
        public static final int NProfileEdit3=0x7f0a0006;
        public static final int NProfileEdit4=0x7f0a0007;
        public static final int NProfileEdit5=0x7f0a0008;
        public static final int NProfileText0=0x7f0a0003;
        public static final int ProfileEdit1=0x7f0a000c;
        public static final int ProfileEdit2=0x7f0a000d;
        public static final int ProfileEdit3=0x7f0a000e;
        public static final int ProfileEdit4=0x7f0a000f;
        public static final int ProfileEdit5=0x7f0a0010;
        public static final int ProfileEdit6=0x7f0a0011;
        public static final int ProfileText0=0x7f0a000b;
        public static final int Spinner01=0x7f0a0009;
        public static final int Spinner02=0x7f0a000a;
        public static final int btn_Cancel=0x7f0a0001;
        public static final int btn_Confirm=0x7f0a0002;
        public static final int spinner7=0x7f0a0012;
        public static final int spinner8=0x7f0a0013;
        public static final int tEulaMessage=0x7f0a0000;
        public static final int wssdmUicChice_list=0x7f0a0017;
        public static final int wssdmUicChoice_message=0x7f0a0016;
        public static final int wssdmUicInput_edit=0x7f0a0015;
        public static final int wssdmUicInput_message=0x7f0a0014;
    }
    
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    
    public static final class color {
        public static final int Background=0x7f090000;
        public static final int Description_text=0x7f090001;
        public static final int Title_text=0x7f090002;
        public static final int Web_link_text=0x7f090003;
        public static final int transparent=0x7f090004;
    }
    
    public static final class attr {
    }
    
    public static final class array {
        public static final int Apn_type=0x7f060000;
        public static final int Auth_Type=0x7f060001;
        public static final int Authentification_type=0x7f060002;
    }
}

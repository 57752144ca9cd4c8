/*
 * Constants shared between the DM session and the UI layer: the kinds of user interaction and the
 * flag and result codes a user's answer is reported with. They also cover echo and input types for
 * text entry, progress phases, field size limits and save states.
 */
package com.norrora.interfaces;

public interface XUICInterface {

    //===================================================================================================
    // UIC Type, TODO From InterNet Stack to DM Session
    //===================================================================================================
    int XUIC_TYPE_NONE      = 0;
    int XUIC_TYPE_DISP      = 1;
    int XUIC_TYPE_CONFIRM   = 2;
    int XUIC_TYPE_INPUT     = 3;
    int XUIC_TYPE_SINGLE_CHOICE = 4;
    int XUIC_TYPE_MULTI_CHOICE  = 5;
    int XUIC_TYPE_PROGR     = 6;

    //===================================================================================================
    // User Response Flag, TODO From DM Session to InterNet Stack
    //===================================================================================================
    enum XUICFlag{XUIC_NONE, XUIC_TRUE, XUIC_FALSE, XUIC_CANCELED, XUIC_TIMEOUT};

    //===================================================================================================
    // User Response Result, TODO From DM Session to InterNet Stack
    //===================================================================================================
    int XUIC_RESULT_OK                  = 0;

    int XUIC_RESULT_YES                  = 1;
    int XUIC_RESULT_REJECT               = 2;
    int XUIC_RESULT_SINGLE_CHOICE        = 4;
    int XUIC_RESULT_MULTI_CHOICE         = 5;

    int XUIC_RESULT_TIMEOUT              = 16;

    int XUIC_RESULT_NOT_EXCUTED         = 17;

    //===================================================================================================
    // UIC ECHO TYPE
    //===================================================================================================
    int XUIC_ECHOTYPE_TEXT               = 1;
    int XUIC_ECHOTYPE_PASSWORD           = 2;

    //===================================================================================================
    // UIC INPUT TYPE
    //===================================================================================================
    int XUIC_INPUTTYPE_ALPHANUMERIC      = 1;
    int XUIC_INPUTTYPE_NUMERIC           = 2;
    int XUIC_INPUTTYPE_DATE              = 3;
    int XUIC_INPUTTYPE_TIME              = 4;
    int XUIC_INPUTTYPE_PHONENUBMER       = 5;
    int XUIC_INPUTTYPE_IPADDRESS         = 6;

    //===================================================================================================
    // PROGRESS TYPE
    //===================================================================================================
    int XUIC_PROGRTYPE_START            = 0;
    int XUIC_PROGRTYPE_UPDATA           = 1;
    int XUIC_PROGRTYPE_END              = 2;

    //===================================================================================================
    // Define UIC Field LIMIT
    //===================================================================================================
    int XUIC_MAX_CHOICE_MENU             = 32;

    int XUIC_MAX_TITLE_SIZE              = 128;
    int XUIC_MAX_USERINPUT_SIZE          = 128;

    //===================================================================================================
    // Define UIC Save
    //===================================================================================================
    int XUIC_SAVE_NONE                  = 0;
    int XUIC_SAVE_OK                    = 1;
}

package com.norrora.interfaces;

/**
 * Event codes are grouped by source: DM 10 to 18, UIC 20 to 21, notification 30 to 35, download 40
 * to 48, RC 60 to 64 and abort 241 to 243. Keep every value distinct, since two equal constants
 * cannot both be case labels in one switch.
 */
public interface XEventInterface {
    // OS Event
    int XEVENT_OS_INITIALIZED               = 0; //boot received

    // DM CORE Event
    int XEVENT_DM_INIT                      = 1; // DM Core Init / Download Agent Init

    int XEVENT_DM_CONNECT                   = 10; // Happen when DM HTTP is connected
    int XEVENT_DM_CONNECTFAIL               = 11; // When DM HTTP connection is failed
    int XEVENT_DM_START                     = 12; // When DM HTTP session is started
    int XEVENT_DM_CONTINUE                  = 13;
    int XEVENT_DM_ABORT                     = 14; // Happen when DM HTTP session is broken by error except cancel event
    int XEVENT_DM_FINISH                    = 15; // Happen when DM HTTP session is ended normally
    int XEVENT_DM_SENDFAIL                  = 16; // Happen when PAL send is failed
    int XEVENT_DM_RECEIVEFAIL               = 17; // Happen when HTTP response was wrong
    int XEVENT_DM_TCPIP_OPEN                = 18;   // tcp open TEST CODE

    // UIC Event
    int XEVENT_UIC_REQUEST                  = 20; // Happen when UIC recevied a menu msg from Server
    int XEVENT_UIC_RESPONSE                 = 21; // Happen when User click a menu

    // DL Event
    int XEVENT_DL_CONNECT                   = 40;
    /**
     * Download events repeat the DM sequence shifted by 30, e.g. DM_CONNECTFAIL 11 and
     * DL_CONNECTFAIL 41, DM_TCPIP_OPEN 18 and DL_TCPIP_OPEN 48.
     */
    int XEVENT_DL_CONNECTFAIL               = 41;
    int XEVENT_DL_START                     = 42;
    int XEVENT_DL_CONTINUE                  = 43;
    int XEVENT_DL_ABORT                     = 44;
    int XEVENT_DL_FINISH                    = 45;
    int XEVENT_DL_SENDFAIL                  = 46;
    int XEVENT_DL_RECEIVEFAIL               = 47;

    int XEVENT_DL_TCPIP_OPEN                = 48;

    // Notification Event
    int XEVENT_NOTI_RECEIVED                = 30; // Happen when Notification for DM Session receieved
    int XEVENT_NOTI_EXECUTE                 = 31; // Happen when DM Session will be started

    /**
     * Values 32 to 35 follow the order of XNOTI_MODE_NOT_SPECIFIED through XNOTI_MODE_INTERACTIVE
     * (1 to 4), offset by 31.
     */
    int XEVENT_NOTI_NOT_SPECIFIED           = 32;
    int XEVENT_NOTI_BACKGROUND              = 33;   // Background Notification
    int XEVENT_NOTI_INFORMATIVE             = 34;   // Informative Notification
    int XEVENT_NOTI_INTERACTIVE             = 35;   // Interactive Notification

    // DM APP Event
    int XEVENT_ABORT_USER_REQ               = 241; // Happen when user cancels the UI during HTTP Connection
    int XEVENT_ABORT_HTTP_ERROR             = 242; // Happen when http transaction is failed
    int XEVENT_ABORT_SYNCDM_ERROR           = 243; // Happen when there is DM Protocol Error

    /**
     * Values 60 to 64 line up with XSPD_STATE_DEVICE_CREATE through XSPD_STATE_GET_VERSION (1 to
     * 5) plus 59, with DEVICE_REPORT in the place of XSPD_STATE_DEVICE_RESULT.
     */
    int XEVENT_RC_DEVICE_CREATE             = 60;
    int XEVENT_RC_DEVICE_UPDATE             = 61;
    int XEVENT_RC_PUSH_UPDATE               = 62;
    int XEVENT_RC_DEVICE_REPORT             = 63;

    int XEVENT_RC_GET_VERSION               = 64;
}

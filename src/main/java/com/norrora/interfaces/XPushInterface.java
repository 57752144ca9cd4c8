/*
 * Intent extra keys, broadcast action names, and package and app identifiers for push
 * registration, with the request types and outcome codes passed alongside them.
 */
package com.norrora.interfaces;

public interface XPushInterface {
    String XPUSH_EXTRA_STATUS = "com.sec.spp.Status";
    String XPUSH_EXTRA_REGID = "RegistrationID";
    String XPUSH_EXTRA_ERROR = "Error";
    String XPUSH_EXTRA_MSG = "msg";
    String XPUSH_EXTRA_NOTIID = "notificationId";
    String XPUSH_EXTRA_APPID = "appId";
    String XPUSH_EXTRA_ACKRESULT = "ackResult";
    String XPUSH_EXTRA_REQTYPE = "reqType";
    String XPUSH_EXTRA_USERDATA = "userdata";

    String PUSH_REGISTRATION_CHANGED_ACTION = "com.sec.spp.RegistrationChangedAction";
    String SERVICE_ABNORMALLY_STOPPED_ACTION = "com.sec.spp.ServiceAbnormallyStoppedAction";
    String NOTIFICATION_ACK_RESULT_ACTION = "com.sec.spp.NotificationAckResultAction";
    String SERVICE_DATA_DELETED_ACTION = "com.sec.spp.ServiceDataDeletedAction";

    String PUSH_SERVICE_REQUEST = "com.sec.spp.action.SPP_REQUEST";
    String XPUSH_SPP_APPID = "YOUR_SPP_APP_ID";
    String XPUSH_SPP_PACKAGENAME = "com.sec.spp.push";

    String XPUSH_GCM_APPID = "YOUR_GCM_SENDER_ID";

    /**
     * Request types start at 1 and the STATE_ outcome codes start at 0, so the two sets share
     * values and must not be compared with each other.
     */
    int XPUSH_REQ_TYPE_REGISTRATION = 1;
    int XPUSH_REQ_TYPE_UNREGISTRATION = 2;      //deregistration

    /**
     * Even values are successes and odd values are failures: 0 and 1 cover registration, 2 and 3
     * cover deregistration.
     */
    int STATE_REGISTRATION_SUCCESS = 0;
    int STATE_REGISTRATION_FAIL = 1;
    int STATE_DEREGISTRATION_SUCCESS = 2;
    int STATE_DEREGISTRATION_FAIL = 3;
}

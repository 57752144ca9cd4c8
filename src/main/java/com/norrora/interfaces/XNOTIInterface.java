/*
 * Constants for recognising and classifying device-management push notifications: byte indexes and
 * values checked in a WAP push header, the MIME types as strings and as one-byte codes, the
 * notification UI modes, session-save states and push source types. All are compile-time
 * constants, so any class that uses them holds a copy of the value and must be recompiled when one
 * changes.
 */
package com.norrora.interfaces;

public interface XNOTIInterface {
    // define
    int XNOTI_CONTENT_TYPE_CODE_IDX                                 = 3;// WSP MimeType 1st Octet Index

    /**
     * The numeric codes further down (0x35, 0x36, 0x42, 0x44) pair with these four strings by
     * name.
     */
    String XNOTI_MIMETYPE_STR_WAP_CONNECTIVITY_XML      = "application/vnd.wap.connectivity-xml";
    String XNOTI_MIMETYPE_STR_WAP_CONNECTIVITY_WBXML    = "application/vnd.wap.connectivity-wbxml";
    String XNOTI_MIMETYPE_STR_SYNCML_DM_WBXML           = "application/vnd.syncml.dm+wbxml";
    String XNOTI_MIMETYPE_STR_SYNCML_DM_NOTI            = "application/vnd.syncml.notification";

    // Public Type
    int XNOTI_INITIATED_CLIENT                              = 0;
    int XNOTI_INITIATED_SERVER                              = 1;

    int XNOTI_WAP_PUSH_PDU_CODE                             = 0x06; //  PUSH PDU Value
    int XNOTI_WAP_PUSH_PDU_IDX                              = 1;//  PUSH PDU IDX
    int XNOTI_WAP_HEARDER_LEN_CODE                          = 0x1f;
    int XNOTI_WAP_PUSH_HEADER_LEN_IDX                       = 2;
    /**
     * These pair with the "SEC" and "MAC" strings below.
     */
    int XNOTI_WAP_PUSH_SEC_IND                              = 0x91; // PUSH SEC Indicate Value
    int XNOTI_WAP_PUSH_MAC_IND                              = 0x92; // PUSH MAC Indicate Value
    /**
     * This mask keeps the low four bits, so 0x81 & 0x0f gives 0x01. The three SEC types below
     * differ only in those bits, 0, 1 and 2.
     */
    int XNOTI_WAP_PUSH_SEC_TYPE_MASK                        = 0x0f;// PUSH SEC Type
    int XNOTI_WAP_PUSH_SEC_TYPE_NETWPIN                     = 0x80;
    int XNOTI_WAP_PUSH_SEC_TYPE_USERPIN                     = 0x81;
    int XNOTI_WAP_PUSH_SEC_TYPE_USERNETWPIN                 = 0x82;

    String XNOTI_WAP_PUSH_STR_SEC                           = "SEC"; // SEC indicate
    String XNOTI_WAP_PUSH_STR_MAC                           = "MAC"; // MAC indicate

    /**
     * The DM notification id equals this base, 0x201, and the last id is 0x201 + 3 = 0x204.
     */
    int XNOTI_PUSHADP_FILE_ID_BASE                          = 0x201;

    int XNOTI_SESSION_SAVE_NONE                             = 0;
    int XNOTI_SESSION_SAVE_OK                               = 1;
    int XNOTI_SESSION_PROGRESSING                           = 2;

    int XNOTI_DIGEST_LEN                                    = 16;


    // SyncMLDM Notification Type
    int XNOTI_MODE_NONE                                         = 0;
    int XNOTI_MODE_NOT_SPECIFIED                                = 1;            // Display Yes or No Menu
    int XNOTI_MODE_BACKGROUND                                   = 2;            // background
    int XNOTI_MODE_INFORMATIVE                                  = 3;            // informative menu
    int XNOTI_MODE_INTERACTIVE                                  = 4;            // interactive menu
    int XNOTI_MODE_FOGROUND                                     = 5;

    int XNOTI_PUSHADP_FILE_DM_NOTIFICATION                  = XNOTI_PUSHADP_FILE_ID_BASE;
    int XNOTI_PUSHADP_FILE_LAST                             = XNOTI_PUSHADP_FILE_DM_NOTIFICATION+3;

    // Using With XUICFieldInfo
    int XNOTI_MIMETYPE_WAP_CONNECTIVITY_XML                 = 0x35;
    int XNOTI_MIMETYPE_WAP_CONNECTIVITY_WBXML               = 0x36;
    int XNOTI_MIMETYPE_SYNCML_DM_WBXML                      = 0x42;
    int XNOTI_MIME_CONTENT_TYPE_DM                          = 0x01;
    /**
     * This mask clears the top bit of a byte, for example 0xC2 & 0x7f = 0x42, which equals
     * XNOTI_MIMETYPE_SYNCML_DM_WBXML.
     */
    int XNOTI_MIME_TYPE_MASK_CODE                           = 0x7f;

    int XNOTI_MIMETYPE_SYNCML_DM_NOTI                       = 0x44;


    int XNOTI_PUSH_NONE                                     = 0x00;
    int XNOTI_PUSH_DM                                       = 0x01;

    /**
     * Both push types are nonzero, so 0 never names a valid source.
     */
    int XNOTI_PUSH_TYPE_WAP                                 = 1;
    int XNOTI_PUSH_TYPE_IP                                  = 2;
}

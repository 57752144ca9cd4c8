/*
 * Gathers, as compile-time int constants, the byte values used to read and write SyncML documents
 * in WBXML binary form: header field sizes and values, the global tokens, the bit masks that split
 * a tag byte, result codes, and the tag tokens of three code pages (SyncML, MetInf and DevInf).
 * Tag values repeat across pages, so a token byte names an element only together with the page
 * currently selected in the stream. Nothing here holds state or runs code; implementing classes
 * use the names unqualified.
 */
package com.norrora.eng.core;

/**
 * Interface fields are implicitly public static final, so every value here is a compile-time
 * constant that can serve as a switch case label.
 */
public interface XDMWbxml
{
    /**
     * Written in the header's charset field; 106 is the IANA MIBenum number for UTF-8.
     */
    int    WBXML_CHARSET_UTF8 = 106;
    /**
     * Summed, the version, public identifier and charset fields take 1 + 2 + 1 = 4 bytes by these
     * lengths.
     */
    int    WBXML_VERSION_LEN = 1;                   /* length of version number in Byte */
    int    WBXML_PUBLIC_ID_LEN = 2;                 /* length of Public Identifier info */
    int    WBXML_CHARACTER_SET_LEN = 1;             /* length of character encoding */
    int    WBXML_STRING_TABLE_LEN = 27;             /* length of WBXML string table */

    /**
     * The WBXML version byte holds the major version minus one in the high nibble and the minor
     * version in the low nibble, so 0x02 reads as major 1, minor 2.
     */
    int    WBXML_VERSION = 0x02;                    /* WBXML version, currently 1.2 */
    /**
     * Header values for the SyncML versions named beside them; a reader can compare the public
     * identifier read from a header against each one.
     */
    int    WBXML_PUBLICID_TOKEN_V10 = 0x0FD1;       /* "SyncML 1.0" */
    int    WBXML_PUBLICID_TOKEN_V11 = 0x0FD3;       /* "SyncML 1.1" */
    int    WBXML_PUBLICID_TOKEN_V12 = 0x1201;       /* "SyncML 1.2" */
    
    /**
     * Its value matches WBXML_END, the token that closes an element.
     */
    int    WBXML_CLOSE_BRACKET = 0x01;              /* WBXML closing bracket: '>' */

/* Bit masks for global tokens and attributes handling */
    int    WBXML_TOKEN_MASK = 0x3F;                 /* mask for masking out TAG_TOKEN */
    /**
     * Example: the tag byte 0x6B gives 0x6B & 0x3F = 0x2B, the SyncBody token; 0x6B & 0x40 is
     * nonzero, so the element has content and ends with an END token; 0x6B & 0x80 is zero, so no
     * attribute list follows.
     */
    int    WBXML_TOKEN_WITH_CONTENT = 0x40;         /* mask for checking if a element has content */
    int    WBXML_TOKEN_WITH_ATTRS = 0x80;           /* mask for checking if a element has attributes */

    /**
     * START_STRING_TAG and END_TAG share values with WBXML_STR_I and WBXML_END, and END_STRING_TAG
     * shares 0x00 with WBXML_SWITCH_PAGE, so only one name per value can be a case label in a
     * given switch; the 0x00 ending an inline string is met inside string content, where it is not
     * a page switch.
     */
    int WBXML_START_STRING_TAG  = 0x03;
    int WBXML_END_STRING_TAG    = 0x00;
    int WBXML_END_TAG           = 0x01;

/* Useful tokens */
    int WBXML_STR_I = 0x03;
    /**
     * The top two bits mark variants of one base token: 0x03 is an inline string and 0x83 a string
     * table reference, while 0x04, 0x44, 0x84 and 0xC4 are LITERAL plain, with content, with
     * attributes and with both, matching the content and attribute masks above.
     */
    int WBXML_STR_T = 0x83;
    int WBXML_SWITCH_PAGE = 0x00;
    int WBXML_END = 0x01;
    int WBXML_ENTITY = 0x02;
    int WBXML_LITERAL = 0x04;
    int WBXML_LITERAL_A = 0x84;
    int WBXML_LITERAL_C = 0x44;
    int WBXML_LITERAL_AC = 0xC4;
    int WBXML_EXT_I_0 = 0x40;
    int WBXML_EXT_I_1 = 0x41;
    int WBXML_EXT_I_2 = 0x42;
    int WBXML_PI = 0x43;
    int WBXML_EXT_T_0 = 0x80;
    int WBXML_EXT_T_1 = 0x81;
    int WBXML_EXT_T_2 = 0x82;
    /**
     * OPAQUE is followed by a length and then that many raw bytes, which are not read as tokens.
     */
    int WBXML_OPAQUE = 0xC3;
    int WBXML_EXT_0 = 0xC0;
    int WBXML_EXT_1 = 0xC1;
    int WBXML_EXT_2 = 0xC2;


    /**
     * Zero means success and every other code a distinct kind of failure, so a caller can test
     * against WBXML_ERR_OK alone.
     */
    int WBXML_ERR_OK              = 0;              /* success */
    int WBXML_ERR_FAIL            = 1;              /* unpredicted error */
    int WBXML_ERR_UNKNOWN_ELEMENT = 2;              /* unknown element read from xml file */
    int WBXML_ERR_MEMORY_NOT_ENOUGH  = 3;           /* not enough memory */
    int WBXML_ERR_IMPLICIT_BUFFER_END  = 4;         /* not complete buffer in xml file */
    int WBXML_ERR_BUFFER_TOO_SMALL  = 5;            /* input buffer too small */
    int WBXML_ERR_INVALID_PARAMETER = 6;            /* invalid input parameter */
    int WBXML_ERR_UNKNOWN           = 7;            /* not classified error */
    int WBXML_ERR_ZEROBIT_TAG       = 8;            /* Zero bit fill is in content */

    /**
     * WBXML_CODEPAGE and WBXML_CODEPAGE_SYNCML both equal 0, the page in force at the start of a
     * body before any SWITCH_PAGE.
     */
    int WBXML_CODEPAGE = 0;
    int WBXML_CODEPAGE_SYNCML = 0;
    int WBXML_CODEPAGE_METINF = 1;

    /**
     * These page numbers follow a SWITCH_PAGE token; after switching to page 1 the byte 0x05 means
     * METINF_ANCHOR, on page 2 DEVINF_CTCAP, and on page 0 WBXML_TAG_ADD.
     */
    int WBXML_PAGE_SYNCML = 0;
    int WBXML_PAGE_METINF = 1;
    int WBXML_PAGE_DEVINF = 2;

    /* SyncML tags (WBXML code page #0) */    
    int WBXML_TAG_FIELD                 = 0x35;
    /**
     * Listed apart from the rest, these three and RECORD below fill the values between
     * NUMBEROFCHANGES (0x33) and SOURCEPARENT (0x39), so page 0 runs without gaps from 0x05 to
     * 0x3C.
     */
    int WBXML_TAG_FILTER                = 0x36;
    int WBXML_TAG_FILTERTYPE            = 0x38;
    int WBXML_TAG_MOREDATA              = 0x34;
    
    /**
     * Tag tokens start at 0x05 because 0x00 to 0x04 are global tokens; page 0 values up to 0x3C
     * stay within WBXML_TOKEN_MASK, leaving bits 0x40 and 0x80 free for the content and attribute
     * flags.
     */
    int WBXML_TAG_ADD                   = 0x05;
    int WBXML_TAG_ALERT                 = 0x06;
    int WBXML_TAG_ARCHIVE               = 0x07;
    int WBXML_TAG_ATOMIC                = 0x08;
    int WBXML_TAG_CHAL                  = 0x09;
    int WBXML_TAG_CMD                   = 0x0A;
    int WBXML_TAG_CMDID                 = 0x0B;
    int WBXML_TAG_CMDREF                = 0x0C;
    int WBXML_TAG_COPY                  = 0x0D;
    int WBXML_TAG_CRED                  = 0x0E;
    int WBXML_TAG_DATA                  = 0x0F;
    int WBXML_TAG_DELETE                = 0x10;
    int WBXML_TAG_EXEC                  = 0x11;
    int WBXML_TAG_FINAL                 = 0x12;
    int WBXML_TAG_GET                   = 0x13;
    int WBXML_TAG_ITEM                  = 0x14;
    int WBXML_TAG_LANG                  = 0x15;
    int WBXML_TAG_LOCNAME               = 0x16;
    int WBXML_TAG_LOCURI                = 0x17;
    int WBXML_TAG_MAP                   = 0x18;
    int WBXML_TAG_MAPITEM               = 0x19;
    int WBXML_TAG_META                  = 0x1A;
    int WBXML_TAG_MSGID                 = 0x1B;
    int WBXML_TAG_MSGREF                = 0x1C;
    int WBXML_TAG_NORESP                = 0x1D;
    int WBXML_TAG_NORESULTS             = 0x1E;
    int WBXML_TAG_PUT                   = 0x1F;
    int WBXML_TAG_REPLACE               = 0x20;
    int WBXML_TAG_RESPURI               = 0x21;
    int WBXML_TAG_RESULTS               = 0x22;
    int WBXML_TAG_SEARCH                = 0x23;
    int WBXML_TAG_SEQUENCE              = 0x24;
    int WBXML_TAG_SESSIONID             = 0x25;
    int WBXML_TAG_SFTDEL                = 0x26;
    int WBXML_TAG_SOURCE                = 0x27;
    int WBXML_TAG_SOURCEREF             = 0x28;
    int WBXML_TAG_STATUS                = 0x29;
    int WBXML_TAG_SYNC                  = 0x2A;
    int WBXML_TAG_SYNCBODY              = 0x2B;
    int WBXML_TAG_SYNCHDR               = 0x2C;
    int WBXML_TAG_SYNCML                = 0x2D;
    int WBXML_TAG_TARGET                = 0x2E;
    int WBXML_TAG_TARGETREF             = 0x2F;
    int WBXML_TAG_NULL                  = 0x30;
    int WBXML_TAG_VERDTD                = 0x31;
    int WBXML_TAG_VERPROTO              = 0x32;
    int WBXML_TAG_NUMBEROFCHANGES       = 0x33;
    int WBXML_TAG_RECORD                = 0x37;
    int WBXML_TAG_SOURCEPARENT          = 0x39;
    int WBXML_TAG_TARGETPARENT          = 0x3A;
    int WBXML_TAG_MOVE                  = 0x3B;
    int WBXML_TAG_CORRELATOR            = 0x3C;

    /* the same tags under the names the command parsers use as case labels */
    int WBXML_Cred                      = WBXML_TAG_CRED;
    /**
     * Because these equal the TAG_ values, a case label under one name also matches the other, and
     * the two names cannot both label cases in one switch.
     */
    int WBXML_Meta                      = WBXML_TAG_META;
    int WBXML_CmdID                     = WBXML_TAG_CMDID;
    int WBXML_DATA                      = WBXML_TAG_DATA;
    int WBXML_Get                       = WBXML_TAG_GET;
    int WBXML_Item                      = WBXML_TAG_ITEM;
    int WBXML_Lang                      = WBXML_TAG_LANG;
    int WBXML_Noresp                    = WBXML_TAG_NORESP;

    /* SyncML META extensions tags (WBXML code page #1)*/
    int WBXML_METINF_ANCHOR = 0x05;
    /**
     * Page 1 runs without gaps from 0x05 to 0x15.
     */
    int WBXML_METINF_EMI = 0x06;
    int WBXML_METINF_FORMAT = 0x07;
    int WBXML_METINF_FREEID = 0x08;
    int WBXML_METINF_FREEMEM = 0x09;
    int WBXML_METINF_LAST = 0x0A;
    int WBXML_METINF_MARK = 0x0B;
    int WBXML_METINF_MAXMSGSIZE = 0x0C;
    int WBXML_METINF_MEM = 0x0D;
    int WBXML_METINF_METINF = 0x0E;
    int WBXML_METINF_NEXT = 0x0F;
    int WBXML_METINF_NEXTNONCE = 0x10;
    int WBXML_METINF_SHAREDMEM = 0x11;
    int WBXML_METINF_SIZE = 0x12;
    int WBXML_METINF_TYPE = 0x13;
    int WBXML_METINF_VERSION = 0x14;
    int WBXML_METINF_MAXOBJSIZE = 0x15;


    /* Device Information DTD tags (WBXML code page #2)*/    
    int    WBXML_DEVINF_FIELDLEVEL          = 0x33;
    /**
     * Listed ahead of the rest, these four and HIERARCHICALSYNC take 0x30 to 0x34, after the
     * page's run from 0x05 to 0x2E.
     */
    int    WBXML_DEVINF_FILTERRX            = 0x30;
    int    WBXML_DEVINF_FILTERCAP           = 0x31;
    int    WBXML_DEVINF_FILTERKEYWORD       = 0x32;
    
    int    WBXML_DEVINF_CTCAP               = 0x05;
    int    WBXML_DEVINF_CTTYPE              = 0x06;
    int    WBXML_DEVINF_DATASTORE           = 0x07;
    int    WBXML_DEVINF_DATATYPE            = 0x08;
    int    WBXML_DEVINF_DEVID               = 0x09;
    int    WBXML_DEVINF_DEVINF              = 0x0A;
    int    WBXML_DEVINF_DEVTYP              = 0x0B;
    int    WBXML_DEVINF_DISPLAYNAME         = 0x0C;
    int    WBXML_DEVINF_DSMEM               = 0x0D;
    int    WBXML_DEVINF_EXT                 = 0x0E;
    int    WBXML_DEVINF_FWV                 = 0x0F;
    int    WBXML_DEVINF_HWV                 = 0x10;
    int    WBXML_DEVINF_MAN                 = 0x11;
    int    WBXML_DEVINF_MAXGUIDSIZE         = 0x12;
    int    WBXML_DEVINF_MAXID               = 0x13;
    int    WBXML_DEVINF_MAXMEM              = 0x14;
    int    WBXML_DEVINF_MOD                 = 0x15;
    int    WBXML_DEVINF_OEM                 = 0x16;
    int    WBXML_DEVINF_PARAMNAME           = 0x17;
    int    WBXML_DEVINF_PROPNAME            = 0x18;
    int    WBXML_DEVINF_RX                  = 0x19;
    int    WBXML_DEVINF_RXPREF              = 0x1A;
    int    WBXML_DEVINF_SHAREDMEM           = 0x1B;
    int    WBXML_DEVINF_SIZE                = 0x1C;
    int    WBXML_DEVINF_SOURCEREF           = 0x1D;
    int    WBXML_DEVINF_SWV                 = 0x1E;
    int    WBXML_DEVINF_SYNCCAP             = 0x1F;
    int    WBXML_DEVINF_SYNCTYPE            = 0x20;
    int    WBXML_DEVINF_TX                  = 0x21;
    int    WBXML_DEVINF_TXPREF              = 0x22;
    int    WBXML_DEVINF_VALENUM             = 0x23;
    int    WBXML_DEVINF_VERCT               = 0x24;
    int    WBXML_DEVINF_VERDTD              = 0x25;
    int    WBXML_DEVINF_XNAM                = 0x26;
    int    WBXML_DEVINF_XVAL                = 0x27;
    int    WBXML_DEVINF_UTC                 = 0x28;
    int    WBXML_DEVINF_NUMBEROFCHANGES     = 0x29;
    int    WBXML_DEVINF_LARGEOBJS           = 0x2A;
    int    WBXML_DEVINF_PROPERTY            = 0x2B;
    int    WBXML_DEVINF_PROPPARAM           = 0x2C;
    int    WBXML_DEVINF_MAXOCCUR            = 0x2D;
    int    WBXML_DEVINF_NOTRUNCATE          = 0x2E;
    int    WBXML_DEVINF_HIERARCHICALSYNC    = 0x34;
}

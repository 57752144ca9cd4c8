/*
 * Serializable record of three counters that XDBProfileListAdp writes and reads as one object
 * under key 14; all start at 0.
 */
package com.norrora.db;

import java.io.Serializable;

/**
 * session save 정보를 저장한다.
 */
public class XDBSessionSaveInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int nSessionSaveState;
    public int nNotiUiEvent;
    public int nNotiRetryCount;

    public XDBSessionSaveInfo() {
        nSessionSaveState = 0;
        nNotiUiEvent = 0;
        nNotiRetryCount = 0;
    }
}

package com.norrora.db;

import java.io.Serializable;

/**
 * 리싱크 설정 정보를 저장한다.
 */
public class XDBResyncModeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean nNoceResyncMode;

    /**
     * Package-private, so only com.norrora.db creates instances; resync mode starts false.
     */
    XDBResyncModeInfo() {
        nNoceResyncMode = false;
    }
}

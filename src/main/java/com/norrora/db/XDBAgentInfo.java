package com.norrora.db;

import java.io.Serializable;

/**
 * DM agent type record (dmagent table, row 1).
 */
public class XDBAgentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int m_nAgentType = 0;
}

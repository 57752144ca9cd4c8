package com.norrora.db;

import java.io.Serializable;

/**
 * The account node list; entries 0–2 are used. Written whole as an object file (XDB.xdbWrite).
 */
public class XDBAccXListNode implements Serializable {
    private static final long serialVersionUID = 1L;

    public XDBAccXNodeInfo[] stAccXNodeList;

    public XDBAccXListNode() {
        stAccXNodeList = new XDBAccXNodeInfo[3];
        for (int i = 0; i < stAccXNodeList.length; i++) {
            stAccXNodeList[i] = new XDBAccXNodeInfo();
        }
    }
}

/*
 * Serializable holder for a file ID, area code, user object, offset and size.
 */
package com.norrora.db;

import java.io.Serializable;

public class XDBFileNVMParam implements Serializable {

    private static final long serialVersionUID = 1L;
    public int pExtFileID;
    public int AreaCode;
    public Object pNVMUser;
    public long offset;
    public long size;
}

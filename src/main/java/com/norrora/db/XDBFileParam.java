/*
 * Plain holder pairing a file ID with a size.
 */
package com.norrora.db;

public class XDBFileParam {
    public int FileID;
    public int nSize;
}

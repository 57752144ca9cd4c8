package com.norrora.eng.core;

/**
 * Text of a UIC option or result. len is the length of text; size is the room kept for it.
 */
public class XDMText
{
    public String text = "";
    public int    len  = 0;
    public int    size = 0;
}

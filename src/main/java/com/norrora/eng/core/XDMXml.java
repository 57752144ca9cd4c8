package com.norrora.eng.core;

/**
 * Marks the holders of the XML (TNDS/DDF) side of the engine, e.g. XDMTndsTagManage.
 */
public interface XDMXml
{
}

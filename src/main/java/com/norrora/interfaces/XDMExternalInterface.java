package com.norrora.interfaces;

/**
 * Marker interface of the classes that face outside the DM engine. No member is read through it.
 */
public interface XDMExternalInterface {
}

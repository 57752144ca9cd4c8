package com.norrora.interfaces;

/**
 * Marker interface of the classes that use the DM definitions. No member is read through it.
 */
public interface XDMDefInterface {
}

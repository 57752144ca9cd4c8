package com.norrora.interfaces;

/**
 * Marker interface of the DM classes. No member is read through it.
 */
public interface XDMInterface {
}

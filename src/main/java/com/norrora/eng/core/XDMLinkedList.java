package com.norrora.eng.core;

/**
 * Child list of a TNDS/DDF tree node (XDM_DM_Tree.childlist). No code fills it yet.
 */
public class XDMLinkedList
{
}

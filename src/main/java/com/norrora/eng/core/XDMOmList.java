package com.norrora.eng.core;

/**
 * Node of a singly linked list of values of a tree node (XDMVnode.type, XDMVnode.acl).
 */
public class XDMOmList
{
    public Object    data;
    public XDMOmList next;
}

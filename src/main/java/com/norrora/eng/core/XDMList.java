package com.norrora.eng.core;

/**
 * Singly linked list of items, in the order they were appended. A null list is empty; the head node
 * stands for the whole list. The parsers keep their Item lists and the received command list in it.
 */
public class XDMList
{
    public Object  item;
    public XDMList next;

    public XDMList(Object item)
    {
        this.item = item;
        this.next = null;
    }

    /**
     * Appends item at the tail and returns the head (a new head when list is null).
     */
    public static XDMList xdmListAppend(XDMList list, Object item)
    {
        XDMList node = new XDMList(item);
        XDMList cur;

        if (list == null)
        {
            return node;
        }
        for (cur = list; cur.next != null; cur = cur.next)
        {
        }
        cur.next = node;
        return list;
    }

    /**
     * Number of nodes in list.
     */
    public static int xdmListGetCount(XDMList list)
    {
        int count = 0;

        for (; list != null; list = list.next)
        {
            count++;
        }
        return count;
    }

    /**
     * Appends s to the text (a new text when txt is null) and keeps len equal to the text's length.
     */
    public static XDMText xdmListAppendStrText(XDMText txt, String s)
    {
        if (txt == null)
        {
            txt = new XDMText();
        }
        if (txt.text == null)
        {
            txt.text = "";
        }
        if (s != null)
        {
            txt.text = txt.text + s;
        }
        txt.len = txt.text.length();
        if (txt.size < txt.len)
        {
            txt.size = txt.len;
        }
        return txt;
    }
}

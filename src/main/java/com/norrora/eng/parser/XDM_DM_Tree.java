/*
 * Tree node with a parent link, a linked list of children and an untyped payload.
 */
package com.norrora.eng.parser;

import com.norrora.eng.core.XDMLinkedList;

class XDM_DM_Tree
{
	XDM_DM_Tree parent;
	XDMLinkedList childlist;
	Object object;
}

package com.norrora.eng.core;

public class XDMVnode {
	public int		vaddr;          //virtual address
	public int		size;           //node value length
	public String	m_szName;		//node name
	public String	m_szDdfName;	//ddf name
	public String	title;			//node title
	public int		scope;			//Permanent/Dynamic
	public int		format;         //node format
	public	XDMOmList type;			//mime-like type descriptor
	public	XDMOmList acl;         	//access control list
	public int		verno;			//version no.
	public  String	m_szTstamp;     //YYMMDDHHMMSS
	public XDMVnode	ptParentNode;	//Parent's node pt.
	/**
	 * Children form a singly linked chain. childlist points at the first child, each child's next
	 * points at its sibling, and ptParentNode links back up.
	 */
	public XDMVnode childlist;		//child node list(like linked-list)
	public XDMVnode next;			//next node in parent
}

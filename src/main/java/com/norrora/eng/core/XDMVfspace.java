package com.norrora.eng.core;

import com.norrora.interfaces.XDMInterface;

public class XDMVfspace implements XDMInterface {
	int i = 0;
	/**
	 * start[k] and end[k] are read as one pair, so both arrays keep the same length.
	 */
	int[] start = new int[1024];    // virtual free space start
	int[] end   = new int[1024];    // virtual free space end
}

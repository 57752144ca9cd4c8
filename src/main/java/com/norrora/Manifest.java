/*
 * Holds the string names of two app-defined permissions as constants that code can reference.
 */
package com.norrora;

public final class Manifest 
{
	public static final class permission 
    {
        public static final String C2D_MESSAGE = "com.norrora.permission.C2D_MESSAGE";
        
        public static final String PROVIDER = "com.norrora.permission.PROVIDER";
    }
}

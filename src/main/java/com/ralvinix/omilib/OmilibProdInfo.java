/*
 * Holds fixed product strings in static fields and hands them out through static getters, so no
 * instance is needed.
 */
package com.ralvinix.omilib;

public class OmilibProdInfo {

	private static String version = "SIP-DECT 4.0SP2";
	private static String prodType = "";
	
	private static final String copyright = "Copyright (c) 2010-2013 Sample Networks Inc.";
	
	public static String getVersion() {
		return version;
	}
	
	public static boolean isPrivateProduction() {
		// True only when prodType holds at least one character.
		return prodType.length() > 0 ? true : false;
	}
	
	public static String getCopyright() {
		return copyright;
	}

}

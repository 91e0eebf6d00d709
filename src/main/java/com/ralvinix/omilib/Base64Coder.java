package com.ralvinix.omilib;

import java.util.Base64;

/**
 * Base64 encoding of the encrypted passwords sent to the OMM.
 */
public class Base64Coder {

	public static char[] encode(byte[] in) {
		return Base64.getEncoder().encodeToString(in).toCharArray();
	}
}

package com.ralvinix.omilib;

import java.util.HexFormat;

/**
 * Hex text form of byte arrays (two lower case digits per byte).
 */
public class Hex {

	public static char[] encodeHex(byte[] data) {
		return HexFormat.of().formatHex(data).toCharArray();
	}

	/**
	 * @throws IllegalArgumentException if the text has an odd length or a non-hex digit
	 */
	public static byte[] decodeHex(char[] data) {
		return HexFormat.of().parseHex(new String(data));
	}
}

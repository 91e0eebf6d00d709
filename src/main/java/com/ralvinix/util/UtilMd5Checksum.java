package com.ralvinix.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * MD5 checksum of a text, as written at the end of a configuration file.
 */
public class UtilMd5Checksum {

	/**
	 * Returns the MD5 digest of the text encoded with the given charset, as 32 lower case hex
	 * digits.
	 * 
	 * @throws java.nio.charset.UnsupportedCharsetException if the charset is not supported
	 */
	public static String calculate(String text, String charsetName) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		return HexFormat.of().formatHex(md5.digest(text.getBytes(Charset.forName(charsetName))));
	}
}

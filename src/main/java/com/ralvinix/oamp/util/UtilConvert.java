package com.ralvinix.oamp.util;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.BitSet;

/**
 * Conversions used by the preferences, the menus and the EULA reader.
 */
public class UtilConvert {

	/**
	 * Bit n of the set is bit n % 8 of byte n / 8; trailing zero bytes are dropped, but an empty
	 * set keeps one, so that it is stored as "00" and not as a missing key.
	 */
	public static byte[] bitSet2ByteArray(BitSet bitSet) {
		byte[] bytes = bitSet.toByteArray();
		return bytes.length > 0 ? bytes : new byte[1];
	}

	/**
	 * Reverses bitSet2ByteArray.
	 */
	public static BitSet byteArray2BitSet(byte[] bytes) {
		return BitSet.valueOf(bytes);
	}

	/**
	 * Reads the stream to its end and closes it. Bytes are read as ISO-8859-1, like the EULA file
	 * read from the file system.
	 */
	public static String Stream2String(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			inputStream.close();
		}
		return new String(out.toByteArray(), Charset.forName("ISO-8859-1"));
	}

	/**
	 * Key code usable as a mnemonic for a letter (either case) or digit, else null.
	 * Example: 'x' and 'X' give KeyEvent.VK_X.
	 */
	public static Integer getKeyEvent(char c) {
		char upper = Character.toUpperCase(c);
		if (upper >= 'A' && upper <= 'Z') {
			return KeyEvent.VK_A + (upper - 'A');
		}
		if (c >= '0' && c <= '9') {
			return KeyEvent.VK_0 + (c - '0');
		}
		return null;
	}
}

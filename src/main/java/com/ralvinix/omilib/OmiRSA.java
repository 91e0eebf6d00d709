package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;
import com.ralvinix.util.UtilSpy.SpyIdEnum;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of passwords and PINs with the public key the OMM sends in OpenResp (element
 * publicKey, modulus and exponent as hex digits). Padding is PKCS#1 v1.5; the caller Base64-encodes
 * the result.
 */
public class OmiRSA {

	private static PublicKey publicKey = null;

	/**
	 * Sets the key from its hex digits. An invalid key clears it, so encrypt returns null.
	 */
	public static synchronized void setKey(String modulus, String exponent) {
		try {
			RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
			publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
		} catch (Exception e) {
			publicKey = null;
			UtilSpy.spyError(SpyIdEnum.OMI_MSG, OmiRSA.class, "setKey: invalid public key: " + e.toString());
		}
	}

	/**
	 * Returns the UTF-8 bytes of the text encrypted with the OMM's public key, or null if no key
	 * is set or the encryption fails.
	 */
	public static synchronized byte[] encrypt(String text) {
		if (publicKey == null || text == null) {
			UtilSpy.spyError(SpyIdEnum.OMI_MSG, OmiRSA.class, "encrypt: no public key or no text");
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			UtilSpy.spyError(SpyIdEnum.OMI_MSG, OmiRSA.class, "encrypt: " + e.toString());
			return null;
		}
	}
}

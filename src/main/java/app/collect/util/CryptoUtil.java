/*
 * Generates random alphanumeric strings and runs symmetric encryption through the JCA Cipher API,
 * with Base64 helpers for turning cipher output into text. encryptAesBase64 chains aesEncrypt,
 * which calls the general crypt method with the AES constants, then Base64-encodes the ciphertext
 * with NO_WRAP so the output has no line breaks. crypt catches every Throwable, prints it and
 * returns null, so any chained caller must be ready for a null ciphertext.
 */
package app.collect.util;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	private static final String ALGORITHM_DES = "DES";
	private static final String ALGORITHM_DESEDE = "DESede";
	private static final String ALGORITHM_AES = "AES";

	public static String DES_TRANSFORMATION = "DES/ECB/NoPadding";
	/**
	 * The NoPadding transformations need the input to be whole 8-byte blocks for DES and DESede,
	 * or doFinal fails and crypt returns null. The PKCS7Padding AES transformation accepts any
	 * input length.
	 */
	public static String DESEDE_TRANSFORMATION = "DESede/ECB/NoPadding";
	public static String AES_TRANSFORMATION = "AES/ECB/PKCS7Padding";

	private static final int MAX_RANDOM_LENGTH = 50;

	/**
	 * Caps the length at 50. It keeps drawing random characters, discarding any that is not a
	 * digit or an ASCII letter and any already present, so every character in the result is
	 * distinct. There are 62 candidates, so the cap keeps the loop finite. For example, a request
	 * for 80 yields 50 distinct characters.
	 */
	public static String randomString(int length) {
		if (length > MAX_RANDOM_LENGTH) {
			length = MAX_RANDOM_LENGTH;
		}
		final Random r = new SecureRandom();
		final StringBuilder ss = new StringBuilder();
		while (true) {
			if (ss.length() == length) {
				break;
			}
			final int v = r.nextInt(123);
			// nextInt(123) yields 0..122. Rejecting values below 48, 58..64 and 91..96 leaves
			// exactly 0-9 (48..57), A-Z (65..90) and a-z (97..122).
			if (v < 48
					|| ((v >= 58 && v <= 64) || (v >= 91 && v <= 96 || v > 122))) {
				continue;
			}
			final char c = (char) v;
			// This is a linear scan of the characters built so far, which enforces that no
			// character repeats.
			if (ss.toString().indexOf(c) > (-1)) {
				continue;
			}
			ss.append(c);
		}
		return ss.toString();
	}

	public static byte[] base64Encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] encryptAesBase64(byte[] plain, byte[] key) {
		return base64Encode(aesEncrypt(plain, key));
	}

	/**
	 * ECB mode takes no IV, so only the key spec and the SecureRandom are passed to init. The key
	 * length must suit the algorithm: for AES that is 16, 24 or 32 bytes. A wrong key, an unknown
	 * transformation or a bad block length all end in the catch block and produce null.
	 */
	public static byte[] crypt(byte[] data, byte[] key,
							   String algorithm, String transformation, boolean isEncrypt) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
			final Cipher cipher = Cipher.getInstance(transformation);
			final SecureRandom random = new SecureRandom();
			cipher.init(isEncrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec, random);
			return cipher.doFinal(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String base64EncodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] aesEncrypt(byte[] plain, byte[] key) {
		return crypt(plain, key, ALGORITHM_AES, AES_TRANSFORMATION, true);
	}
}

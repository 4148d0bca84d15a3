/*
 * Hashes a string to a lowercase hex MD5 digest, which is always 32 characters because the digest
 * is 16 bytes.
 */
package app.collect.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringEncoder {

    /**
     * MD5 of the UTF-8 text, as 32 lowercase hex digits.
     */
    public static String encode(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned: byte -1 becomes 255 and prints "ff", and byte
                // 10 prints "0a", so every byte gives exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

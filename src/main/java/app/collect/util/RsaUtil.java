/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes, and returns the ciphertext
 * as Base64 with no line breaks.
 */
package app.collect.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts data with the Base64 X.509 public key and returns the result in Base64.
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding fits at most the modulus size minus 11 bytes, so with a 2048-bit
        // key, UTF-8 data over 245 bytes makes doFinal throw.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}

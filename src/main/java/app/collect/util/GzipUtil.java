/*
 * Converts between strings and GZIP byte arrays entirely in memory. compress encodes text as UTF-8
 * and gzips it. decompress and decompressWithCharset inflate and decode, and isGzip checks the
 * two-byte magic header. Null or empty input yields null in both directions. On I/O errors
 * decompression returns null, while compression still returns whatever bytes were written.
 */
package app.collect.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    /**
     * Default charset.
     */
    private static final String UTF8 = "UTF-8";
    private static final String ISO_8859_1 = "ISO-8859-1";

    /**
     * Decompress GZIP byte data into string on UTF-8 charset.
     *
     * @param data byte data.
     * @return string.
     */
    public static String decompress(byte[] data) {
        return decompressWithCharset(data, UTF8);
    }

    /**
     * Decompress GZIP byte data into string base on customized charset.
     *
     * @param data        byte data.
     * @param charsetName charset name.
     * @return string.
     */
    public static String decompressWithCharset(final byte[] data, final String charsetName) {
        // Null or zero-length input returns null, not "", so compress("") followed by decompress
        // also yields null.
        if (data == null || data.length == 0) {
            return null;
        }
        GZIPInputStream gzipIn = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        String decompString;
        try {
            gzipIn = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int count;
            // The loop copies 256-byte chunks until read reports end of stream with -1.
            while ((count = gzipIn.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded only after all of them are collected, so a multi-byte UTF-8
            // character split across two buffer reads still decodes correctly. An unknown charset
            // name throws UnsupportedEncodingException, an IOException, and the result becomes
            // null.
            decompString = out.toString(charsetName);
        } catch (IOException e) {
            decompString = null;
            Log.e("gzip compress error.", e.toString());
        } finally {
            if (gzipIn != null) {
                try {
                    gzipIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return decompString;
    }

    /**
     * Compress string to binary data which is GZIP format on UTF-8 charset.
     *
     * @param str string.
     * @return GZIP binary data.
     */
    public static byte[] compress(final String str) {
        // Null or empty strings return null rather than an empty GZIP stream.
        if (str == null || str.length() == 0) {
            return null;

        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = null;
        try {
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(str.getBytes(UTF8));
        } catch (IOException e) {
            Log.e("gzip compress error.", e.toString());
        } finally {
            if (gzipOut != null) {
                try {
                    // Closing writes the GZIP trailer into out. That is why toByteArray runs only
                    // after the finally block: reading earlier would give a stream that cannot be
                    // decompressed.
                    gzipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // After a write failure the partial bytes in out are still returned, not null.
        return out.toByteArray();
    }

    /**
     * The first two bytes must match the GZIP magic number. For 0x1f, 0x8b: 0x1f << 8 = 0x1f00,
     * and with 0x8b & 0xff = 0x8b that gives 0x1f8b, a match. A negative first byte sign-extends
     * to a negative head and never matches.
     */
    public static boolean isGzip(byte[] bytes) {
        if (bytes.length < 2) {
            return false;
        }
        // GZIP header bytes 0x1f 0x8b read big-endian
        int head = (bytes[0] << 8 | (bytes[1] & 0xff));
        if ((head) == 0x1f8b) {
            return true;
        }
        return false;
    }
}

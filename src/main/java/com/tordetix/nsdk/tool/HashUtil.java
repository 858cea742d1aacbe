/*
 * Returns the message digest of a byte array as a lowercase hex string, or an empty string if the
 * digest algorithm is unavailable.
 */
package com.tordetix.nsdk.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    public static String hexDigest(byte[] bytes) {
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException nsae) {
            return "";
        }

        algorithm.update(bytes);
        byte[] messageDigest = algorithm.digest();

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            int aByte = 0xFF & messageDigest[i];
            // Bytes below 0x10 get a leading zero so every byte takes two characters, e.g. 0x0a
            // becomes 0a rather than a.
            if (aByte < 0x10) {
                buffer.append("0");
            }
            buffer.append(Integer.toString(aByte, 16));
        }

        return buffer.toString();
    }
}

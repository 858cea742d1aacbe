/*
 * Computes an MD5 digest of text encoded in a named charset and renders it as lowercase hex; on
 * any failure (an unknown charset, a missing algorithm, or null text) it logs the error and
 * returns an empty string.
 */
package com.yh.cs.sdk.tool;

import java.security.MessageDigest;

/**
 * MD5 工具
 */
public final class MD5Tool {

    private MD5Tool() {
    }

    /**
     * 按给定编码取文本的字节，返回其 MD5 的小写十六进制串
     */
    public static String calcMD5(String text, String charsetName) {
        try {
            // The charset must be supported: an unknown name throws inside the try block, so the
            // caller gets "" rather than an exception.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charsetName));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The digest is always 16 bytes, so the result is 32 characters. For example, byte
                // -1 masks to 255 and prints as "ff", and byte 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            YhCustomerServiceSdkLog.getInstance().e("calcMD5: " + e);
            return "";
        }
    }
}

/*
 * Encrypts and decrypts with DES, using the provider's default mode and padding for that algorithm
 * name. The byte-array methods do the work, and the String overloads convert key and plaintext to
 * UTF-8 bytes and pass the ciphertext through the Base64 helper.
 */
package com.yh.cs.sdk.tool;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述	：DES加密/解密 工具类
 */
public final class DesTool {

    private static String Algorithm = "DES"; // 定义 加密算法,可用DES,DESede,Blowfish
    private static String CHARSET="UTF-8";

    // keybyte为加密密钥
    // src为待加密的数据
    public static byte[] encode(byte[] keybyte, byte[] src) throws Exception {
        SecretKey deskey = new SecretKeySpec(keybyte, "DES"); // 生成密钥

        // Errors from getInstance, init or doFinal, such as an unusable key or bad ciphertext,
        // surface through throws Exception.
        Cipher cipher = Cipher.getInstance(Algorithm); // 实例化负责加密/解密的Cipher工具类

        cipher.init(Cipher.ENCRYPT_MODE, deskey); // 初始化为加密模式
        return cipher.doFinal(src);
    }

    // keybyte为加密密钥
    // src为加密后的数据
    public static byte[] decode(byte[] keybyte, byte[] src) throws Exception {
        SecretKey deskey = new SecretKeySpec(keybyte, "DES");
        Cipher cipher = Cipher.getInstance(Algorithm);
        cipher.init(Cipher.DECRYPT_MODE, deskey); // 初始化为解密模式
        return cipher.doFinal(src);
    }

    public static String encode(String key, String src) throws Exception {
        return Base64.encode(encode(key.getBytes(CHARSET), src.getBytes(CHARSET)));
    }

    public static String decode(String key, String base64Str) throws Exception {
        return new String(decode(key.getBytes(CHARSET), Base64.decode(base64Str)));
    }
}

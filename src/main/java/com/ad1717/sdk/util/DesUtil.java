/*
 * Encrypts and decrypts UTF-8 text with DES in ECB mode with PKCS5 padding. encode and decode each
 * build a fresh Cipher from the hex key through cipher(), then move between bytes and lowercase
 * hex with toHex and fromHex.
 */
package com.ad1717.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密解密, 用于本地保存的账号密码; 密钥和密文都是十六进制字符串
 */
public class DesUtil {
    public static final byte[] keyValue = "ad1717ly".getBytes();

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending, so each byte is exactly
            // two digits; -1 becomes ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // Reads two characters per byte and drops an odd trailing character; a non-hex character
        // makes parseInt throw.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static Cipher cipher(int mode, String hexKey) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first 8 key bytes and throws if there are fewer, so the hex key
        // needs at least 16 characters.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(fromHex(hexKey))));
        return cipher;
    }

    public static String encode(String hexKey, String text) throws Exception {
        return toHex(cipher(Cipher.ENCRYPT_MODE, hexKey).doFinal(text.getBytes("UTF-8")));
    }

    public static String decode(String hexKey, String text) throws Exception {
        // Throws if the ciphertext is not a whole number of 8-byte blocks or its padding does not
        // check out under this key.
        return new String(cipher(Cipher.DECRYPT_MODE, hexKey).doFinal(fromHex(text)), "UTF-8");
    }
}

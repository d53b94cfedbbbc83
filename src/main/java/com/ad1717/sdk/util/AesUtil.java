package com.ad1717.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述 AES加密解密.
 */
public final class AesUtil {
    /**
     * The key.
     */
    public static byte[] key;

    private static byte[] iv;
    private static String transformation = "ECB/PKCS5Padding";
    private static boolean useBase64 = true;
    private static int keySize = 128;

    /**
     * Sets key.
     *
     * @param key the key
     */
    public static void setKey(byte[] key) {
        AesUtil.key = key;
    }

    private static byte[] padToBlockSize(Cipher cipher, byte[] str) {
        int blockSize = cipher.getBlockSize();
        int length = str.length;
        int padLength = 0;
        if (length % blockSize != 0) {
            padLength = blockSize - (length % blockSize);
        }
        byte[] target = new byte[length + padLength];
        System.arraycopy(str, 0, target, 0, str.length);
        return target;

    }

    /**
     * 加密
     *
     * @param data           the data
     * @param keyBytes       the key bytes
     * @param ivBytes        the iv bytes
     * @param do_base64_wrap the do base 64 wrap
     * @return the byte [ ]
     * @throws Exception the exception
     */
    public static byte[] encryptAes(byte[] data, byte[] keyBytes, byte[] ivBytes, boolean do_base64_wrap)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher;
        cipher = Cipher.getInstance("AES/" + transformation);
        if (ivBytes != null) {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        }

        if (transformation.contains("NoPadding")) {
            data = padToBlockSize(cipher, data);
        }

        byte[] result = cipher.doFinal(data);
        if (do_base64_wrap) {
            result = Base64.encode(result, Base64.NO_WRAP);
        }
        return result;
    }

    /**
     * Encrypt byte [ ].
     *
     * @param data the data
     * @return the byte [ ]
     * @throws Exception the exception
     */
    public static byte[] encrypt(byte[] data) throws Exception {
        return encryptAes(data, key, iv, useBase64);
    }

    /**
     * 解密
     *
     * @param data           the data
     * @param keyBytes       the key bytes
     * @param ivBytes        the iv bytes
     * @param do_base64_wrap the do base 64 wrap
     * @return the byte [ ]
     * @throws Exception the exception
     */
    public static byte[] decryptAes(byte[] data, byte[] keyBytes, byte[] ivBytes, boolean do_base64_wrap)
            throws Exception {
        byte[] result;
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher;
        cipher = Cipher.getInstance("AES/" + transformation);
        if (ivBytes != null) {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        }

        if (do_base64_wrap) {
            result = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        } else {
            result = cipher.doFinal(data);
        }

        if (transformation.contains("NoPadding")) {
            result = trimNull(result);
        }
        return result;
    }

    /**
     * Decrypt byte [ ].
     *
     * @param data the data
     * @return the byte [ ]
     * @throws Exception the exception
     */
    public static byte[] decrypt(byte[] data) throws Exception {
        return decryptAes(data, key, iv, useBase64);
    }

    private static byte[] trimNull(byte[] data) {
        String result = new String(data);
        int trimPos = result.indexOf("\0");
        if (trimPos != -1) {//trim null
            byte[] des = new byte[trimPos];
            System.arraycopy(data, 0, des, 0, des.length);
            return des;
        }
        return data;
    }


}

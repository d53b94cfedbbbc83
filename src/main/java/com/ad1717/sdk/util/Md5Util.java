package com.ad1717.sdk.util;

import java.security.MessageDigest;

/***
 * 描述：md5加密　.
 */
public class Md5Util {
    /**
     * MD5
     */
    public static String md5(String s) {
        return md5Hex(s.getBytes());
    }

    /**
     * Encodes the 128 bit (16 bytes) MD5 digest into a 32 characters long
     * lowercase hex <code>String</code>.
     *
     * @param binaryData the data to digest
     * @return Encoded MD5, or null if encoding failed
     */
    public static final String md5Hex(byte[] binaryData) {

        String outPut = null;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(binaryData);
            byte[] digest = md.digest();
            char[] chars = new char[digest.length * 2];
            int k = 0;
            for(byte b : digest) {
                chars[k++] = hexDigits[b >>> 4 & 0x0f];
                chars[k++] = hexDigits[b & 0x0f];
            }
            outPut = new String(chars).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outPut;
    }

}

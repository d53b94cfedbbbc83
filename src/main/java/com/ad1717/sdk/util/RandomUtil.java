/*
 * Builds random strings from a fixed set of 62 letters and digits, picking each character
 * independently.
 */
package com.ad1717.sdk.util;

import java.util.Random;

/**
 * 描述：随机工具类.
 */
public class RandomUtil {
    public static String randomString(int i) {
        Random ran = new Random();
        StringBuffer sb = new StringBuffer();
        for(int k = 0; k < i; k++) {
            int ch = ran.nextInt(62);
            sb.append("zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".charAt(ch));

        }
        return sb.toString();
    }

    public static String randomStringInRange(int min, int max) {
        Random ran = new Random();
        StringBuffer sb = new StringBuffer();
        // The length falls in min to max - 1; for example min 4 and max 8 gives 4 to 7, and max
        // equal to min makes nextInt throw IllegalArgumentException.
        int i = new Random().nextInt(max - min) + min;
        for(int k = 0; k < i; k++) {
            int ch = ran.nextInt(62);
            sb.append("zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".charAt(ch));
        }
        return sb.toString();
    }
}

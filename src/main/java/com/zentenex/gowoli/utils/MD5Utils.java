/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, or returns "" if hashing
 * throws.
 */
package com.zentenex.gowoli.utils;

import java.security.MessageDigest;

public class MD5Utils {

    //给定一个字符串返回其MD5的十六进制字符串
    public static String digest(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] bytes = messageDigest.digest(input.getBytes()); //返回的16个字节

            StringBuilder stringBuilder =new StringBuilder();

            for (byte b :bytes) {
                //每个字节转成2位十六进制
                int result = b & 255;
                String str =Integer.toHexString(result);
                if (str.length() < 2) {
                    // 0 补齐
                    stringBuilder.append(0);
                }
                stringBuilder.append(str);
            }
            return stringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

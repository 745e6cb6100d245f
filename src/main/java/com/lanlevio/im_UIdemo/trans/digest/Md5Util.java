/*
 * Hashes text with MD5 and renders the 16-byte digest as a base-36 string.
 */
package com.lanlevio.im_UIdemo.trans.digest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {


    /**
     * 将字符串生成MD5并转换成36进制
     * @param text 传入的字符串
     * @return 返回36进制的摘要字符串
     */
    public static String md5Base36(String text) {
        // getBytes encodes the text with the platform default charset.
        byte[] digest = md5Digest(text.getBytes());
        // The digest is read as a signed two's-complement number and abs() drops the sign, so the
        // text has no minus sign, has no leading zeros and is at most 25 base-36 digits long.
        BigInteger value = new BigInteger(digest).abs();
        return value.toString(36);
    }

    /**
     *生成MD5摘要数组
     * @param input 传入一个字节数组
     * @return 返回一个MD5摘要的字节数组
     */
    private static byte[] md5Digest(byte[] input) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return digest;
    }
}

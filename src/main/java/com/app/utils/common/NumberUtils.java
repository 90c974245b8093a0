/*
 * Static helpers: an MD5 hex digest that serves both as a plain digest and as an upload signature,
 * number parsing that returns a caller default instead of throwing, and empty and blank checks on
 * strings that accept null.
 */
package com.app.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 数字与签名工具类
 */
public class NumberUtils {

    /**
     * 签名摘要: 字符串(UTF-8)的 MD5, 32位小写十六进制
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff gives each byte a value from 0 to 255, and %02x pads it to two
                // digits, so the 16-byte digest always becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 上传参数签名, 与 encode 同一摘要
     */
    public static String sign(String text) {
        return encode(text);
    }

    /** 解析整数, 为空或格式不对时返回 def */
    public static int parseInt(String text, int def) {
        // Any failure returns def: null fails in trim, and "4.2", "abc" or "3000000000" (past the
        // int range) fail in parseInt; surrounding whitespace is trimmed, so " 42 " gives 42.
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String text, long def) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float parseFloat(String text, float def) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** null 或空串 */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** null 或只有空白 */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}

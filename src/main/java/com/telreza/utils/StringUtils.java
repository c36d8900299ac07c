/*
 * Treats whitespace-only text as empty, so "  " gives true.
 */
package com.telreza.utils;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * null或去掉首尾空白后长度为0时返回true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}

/*
 * Null-safe string checks in which whitespace-only values count as blank.
 */
package com.daltalia.fsp.common.utils;

/**
 * 字符串操作工具类
 *
 */
public class StringUtils {
	/**
	 * True,如果字符串为null，空字符串，或者只有空格;否则为false.
	 */
	public static boolean isBlank(String value) {
		// trim strips every character up to the space code, so tabs or newlines alone also count
		// as blank.
		if (null == value || "".equals(value.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * True,如果字符串是非空;否则为false.
	 */
	public static boolean isNotBlank(String value) {
		return !isBlank(value);
	}

	/**
	 * 判断字符串是否全部是数字
	 */
	public static boolean isNumeric(String value) {
		if (isBlank(value)) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			// Character.isDigit also accepts non-ASCII Unicode digits, while any space makes the
			// value non-numeric.
			if (!Character.isDigit(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}

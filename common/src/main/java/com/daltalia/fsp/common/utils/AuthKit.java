/*
 * Keeps one authentication map per thread: addAuthInfo stores it, getAuthInfo reads it back, and
 * clearAuthInfo drops it.
 */
package com.daltalia.fsp.common.utils;

import java.util.Map;

/**
 * 切面身份信息工具类
 */
public class AuthKit {

	/**
	 * Each thread sees only its own map, and get returns null until one is set or after a clear.
	 */
	private static final ThreadLocal<Map<String, Object>> AUTHINFOTHREADLOCAL = new ThreadLocal<Map<String, Object>>();

	/**
	 * 清除当前线程身份信息
	 */
	public static void clearAuthInfo() {
		AUTHINFOTHREADLOCAL.remove();
	}

	/**
	 * 获取当前线程中身份信息
	 * 
	 * @return 身份信息对象
	 */
	public static Map<String, Object> getAuthInfo() {
		return AUTHINFOTHREADLOCAL.get();
	}

	/**
	 * 将身份信息对象添加到AuthInfoThreadLocal中
	 */
	public static void addAuthInfo(Map<String, Object> authInfo) {
		AUTHINFOTHREADLOCAL.set(authInfo);
	}
}

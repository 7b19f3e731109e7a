/*
 * Holds one UserInfo per thread: addUserInfo stores a given object or builds one from token,
 * function code and access type, the getters read it, and clearUserInfo removes it.
 */
package com.daltalia.fsp.common.utils;

/**
 * 请求用户信息工具类
 */
public class UserKit {

	private static final ThreadLocal<UserInfo> USERINFOTHREADLOCAL = new ThreadLocal<UserInfo>();

	/**
	 * 清除当前线程用户信息
	 */
	public static void clearUserInfo() {
		USERINFOTHREADLOCAL.remove();
	}

	/**
	 * 获取当前线程中用户信息
	 * 
	 * @return 用户信息对象
	 */
	public static UserInfo getUserInfo() {
		return USERINFOTHREADLOCAL.get();
	}

	/**
	 * 将用户信息对象添加到UserInfoThreadLocal中
	 */
	public static void addUserInfo(UserInfo userInfo) {
		USERINFOTHREADLOCAL.set(userInfo);
	}

	/**
	 * 创建用户信息并添加到UserInfoThreadLocal中
	 */
	public static void addUserInfo(String token, String funcCode, String accessType) {
		// Replaces any object already set for this thread rather than updating it.
		UserInfo userInfo = new UserInfo();
		userInfo.setToken(token);
		userInfo.setFuncCode(funcCode);
		userInfo.setAccessType(accessType);
		USERINFOTHREADLOCAL.set(userInfo);
	}

	/**
	 * 获取用户信息（可能为null）
	 *
	 * @return 用户信息
	 */
	public static UserInfo getUserInfoNotNull() {
		// Gives the same result as getUserInfo, so it is null when nothing was set on this thread.
		return getUserInfo();
	}
}

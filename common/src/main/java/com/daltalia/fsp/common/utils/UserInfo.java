package com.daltalia.fsp.common.utils;

import lombok.Data;

/**
 * 请求用户信息实体
 */
@Data
public class UserInfo {
	/**
	 * token
	 */
	private String token;
	/**
	 * 功能编码
	 */
	private String funcCode;
	/**
	 * 访问类型
	 */
	private String accessType;
}

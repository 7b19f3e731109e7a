/*
 * Small helpers for random identifiers and current-time stamps in the default time zone.
 */
package com.daltalia.fsp.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 *通用工具类
 *
 */
public class CommonUtils {

	/**
	 * 生成 UUID
	 */
	public static String createUUID(){
		// Dashes are removed, leaving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.CHINESE);
	}
	/**
	 * 获得系统当前时间（时间格式为yyyy-MM-dd'T'HH:mm:ss.SSS）
	 */
	public static String getSystemTime(){
		// A new formatter is made per call because SimpleDateFormat is not thread-safe; the output
		// is 23 characters long.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		return sdf.format(new Date());
	}
	/**
	 * 获得系统当前时间 ，带毫秒(以yyyyMMdd'T'HHmmssSSS格式里获得)
	 */
	public static String getCurrSystemTime(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS");
		return sdf.format(new Date());
	}
}

package com.daltalia.fsp.common.utils;

import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 消息头字符编码工具类：文件名和返回信息以UTF-8 URL编码放入消息头
 */
public class FSPCharUtil {

	/**
	 * 编码，结果只含ASCII字符
	 */
	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, FspCommonConstant.CODE_UTF_8);
		} catch (UnsupportedEncodingException e) {
			throw new FspException(ExceptionEnum.FSE541.getCode(), ExceptionEnum.FSE541.getDesc(), e);
		}
	}

	/**
	 * 解码
	 */
	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, FspCommonConstant.CODE_UTF_8);
		} catch (UnsupportedEncodingException e) {
			throw new FspException(ExceptionEnum.FSE541.getCode(), ExceptionEnum.FSE541.getDesc(), e);
		}
	}
}

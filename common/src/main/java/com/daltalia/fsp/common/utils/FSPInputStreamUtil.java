package com.daltalia.fsp.common.utils;

import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 输入流缓存工具类
 */
public class FSPInputStreamUtil {

	private static final Logger log = LoggerFactory.getLogger(FSPInputStreamUtil.class);

	/**
	 * 将输入流全部读入内存
	 *
	 * @param is 输入流
	 * @return 缓存了全部字节的输出流
	 */
	public static ByteArrayOutputStream changeByteArrayOutputStream(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[FspCommonConstant.BUFFER_BYTELE];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} catch (IOException e) {
			log.error("输入流读取错误!", e);
			throw new FspException(ExceptionEnum.FSE505.getCode(), ExceptionEnum.FSE505.getDesc());
		}
		return bos;
	}

	/**
	 * 每次调用都返回缓存字节上的新输入流
	 *
	 * @param bos 缓存
	 * @return 输入流，缓存为null时返回null
	 */
	public static InputStream getInputStream(ByteArrayOutputStream bos) {
		if (bos == null) {
			return null;
		}
		return new ByteArrayInputStream(bos.toByteArray());
	}
}

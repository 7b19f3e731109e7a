/*
 * Identifies a file's kind by reading its first 28 bytes, turning them into a hex string,
 * upper-casing it and finding the first FileTypeEnum whose code is a prefix of that string.
 * getFileType and getMimeType run the same scan and differ only in which field of the match they
 * return; both return null when nothing matches. The prefix and suffix helpers work on the file
 * name alone and do not open the file.
 */
package com.daltalia.fsp.common.filetype;

import com.daltalia.fsp.common.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据二进制文件头判断上传的文件类型
 *
 */
public class FileTypeUtil {

	private static final Logger log = LoggerFactory.getLogger(FileTypeUtil.class);

	/**
	 * 28 bytes give 56 hex characters, which is longer than the longest code in FileTypeEnum (EML,
	 * 28 characters), so every code can be compared in full.
	 */
	private static final int HEADER_LENGTH = 28;
	private static final int BYTE_MASK = 0xFF; // 按位与，保留低8位

	/**
	 * 读取文件头信息，判断文件类型
	 *
	 * @param file
	 * @return 文件类型
	 */
	public static String getFileType(File file) {
		String fileHeader = getFileHeader(file);
		if (StringUtils.isNotBlank(fileHeader)) {
			fileHeader = fileHeader.toUpperCase();
			FileTypeEnum[] fileTypeEnums = FileTypeEnum.values();
			for (FileTypeEnum fileTypeEnum : fileTypeEnums) {
				// The upper-casing above is needed because bytesToHex yields lowercase digits
				// while every code is uppercase.
				if (fileHeader.startsWith(fileTypeEnum.getCode())) {
					return fileTypeEnum.getType();
				}
			}
		}
		return null;
	}

	/**
	 * 文件MIME类型
	 *
	 * @param file
	 * @return 如: image/png...
	 */
	public static String getMimeType(File file) {
		String fileHeader = getFileHeader(file);
		if (StringUtils.isNotBlank(fileHeader)) {
			fileHeader = fileHeader.toUpperCase();
			FileTypeEnum[] fileTypeEnums = FileTypeEnum.values();
			for (FileTypeEnum fileTypeEnum : fileTypeEnums) {
				if (fileHeader.startsWith(fileTypeEnum.getCode())) {
					// Several constants have an empty MIME type, so a match can return an empty
					// string rather than null.
					return fileTypeEnum.getMimeType();
				}
			}
		}
		return null;
	}

	/**
	 * 获取文件类型的二进制头部信息
	 *
	 * @param file
	 * @return 返回文件头部的二进制信息
	 */
	private static String getFileHeader(File file) {
		byte[] headerBytes = new byte[HEADER_LENGTH];
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			// A single read may fill fewer than 28 bytes, and slots it does not reach keep their
			// initial value. A missing file raises FileNotFoundException, which is an IOException,
			// so it is logged below and the array is still converted.
			inputStream.read(headerBytes, 0, HEADER_LENGTH);
		} catch (IOException e) {
			log.error("文件流读取失败！", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					log.error("文件流关闭失败！", e);
				}
			}
		}
		return bytesToHex(headerBytes);
	}

	/**
	 * <p>
	 * byte数组转换成16进制字符数组
	 *
	 * @param src byte[] data
	 * @return String
	 */
	public static String bytesToHex(byte[] src) {
		StringBuilder sbr = new StringBuilder();
		if (src == null || src.length <= 0) {
			return null;
		}

		for (int i = 0; i < src.length; i++) {
			// 清除高位
			int v = src[i] & BYTE_MASK;

			// For example, byte -1 masks to 255 and becomes "ff", while byte 10 becomes "a" and is
			// padded to "0a", keeping two characters per byte.
			String hexString = Integer.toHexString(v);
			if (hexString.length() < 2) {
				sbr.append(0);
			}
			sbr.append(hexString);
		}
		return sbr.toString();
	}

	/**
	 * 获取文件的前缀 （即文件名）
	 *
	 * @param file
	 * @return
	 */
	public static String getFilePrefix(File file) {
		String fileName = file.getName();
		if (StringUtils.isBlank(fileName)) {
			return null;
		}
		// "report.tar.gz" gives "report.tar" because only the last dot splits the name; a name
		// with no dot comes back whole.
		int dotIndex = fileName.lastIndexOf(".");
		if (dotIndex < 0) {
			return fileName;
		}
		return fileName.substring(0, dotIndex);
	}

	/**
	 * 获取文件的后缀 （即文件类型）
	 *
	 * @param file
	 * @return
	 */
	public static String getFileSufix(File file) {
		String fileName = file.getName();
		if (StringUtils.isBlank(fileName)) {
			return null;
		}
		// With no dot, lastIndexOf gives -1, so the substring starts at 0 and the whole name is
		// returned; "a.b.txt" gives "txt".
		return fileName.substring(fileName.lastIndexOf(".") + 1);
	}
}

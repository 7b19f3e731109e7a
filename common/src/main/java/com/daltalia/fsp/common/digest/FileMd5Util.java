/*
 * Computes the MD5 digest of a stream, a file or a path as a 32-character lowercase hex string,
 * and compares that string with an expected value. The File and path overloads open a
 * FileInputStream and pass it to getMD5(InputStream), which reads it to the end, closes it and
 * hex-encodes the 16-byte digest through encodeHex. Failures are logged and rethrown as
 * FspException: a missing file in getMD5(File) gets FSE504, and every other caught failure gets
 * FSS502.
 */
package com.daltalia.fsp.common.digest;

import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileMd5Util {
    private static final Logger log = LoggerFactory.getLogger(FileMd5Util.class);
    /**
     * Length of the hex result: two characters for each of the 16 digest bytes.
     */
    public static final int NUM_32 = 32;
    public static final int NUM_OXF = 0xf;
    public static final int NUM_OX4 = 4;
    /**
     * Lookup table indexed by a nibble value from 0 to 15, so every digit in the result is
     * lowercase.
     */
    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String ALGORITHM = "MD5";

    /**
     * 获取文件md5信息
     * @param is 文件流
     * @return md5字符串
     */
    public static String getMD5(InputStream is) {
        // The caller's stream is read to its end and then closed in the finally block, whether the
        // digest succeeds or fails, so it can't be reused afterwards; a failed close is only
        // logged.
        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM);
            byte[] buf = new byte[FspCommonConstant.BUFFER_BYTE_LENGTH];
            int n = -1;
            // A read may return fewer bytes than the buffer holds, so only the first n bytes go
            // into the digest; an empty stream yields the digest of no input.
            while ((n = is.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            byte[] digest = md.digest();
            char[] chars = encodeHex(digest);
            return new String(chars);
        } catch (FileNotFoundException e) {
            log.error("获取文件MD5失败，读取文件不存在!", e);
            throw new FspException(ExceptionEnum.FSS502.getCode(), ExceptionEnum.FSS502.getDesc());
        } catch (NoSuchAlgorithmException e) {
            log.error("获取文件MD5失败，读取文件不存在!", e);
            throw new FspException(ExceptionEnum.FSS502.getCode(), ExceptionEnum.FSS502.getDesc());
        } catch (IOException e) {
            log.error("获取文件MD5失败，读取文件不存在!", e);
            throw new FspException(ExceptionEnum.FSS502.getCode(), ExceptionEnum.FSS502.getDesc());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                log.error("文件流关闭失败!", e);
            }
        }
    }

    /**
     * 获取文件md5信息
     * @param file 文件对象
     * @return md5字符串
     */
    public static String getMD5(File file) {

        InputStream is = null;
        // Only opening the file is guarded here, so a missing file maps to FSE504; read errors
        // still surface from getMD5(InputStream) as FSS502.
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            log.error("文件不存在!", e);
            throw new FspException(ExceptionEnum.FSE504.getCode(), ExceptionEnum.FSE504.getDesc());
        }
        return getMD5(is);
    }

    /**
     * 获取文件md5信息
     * @param path 文件全路径
     * @return md5字符串
     */
    public static String getMD5(String path) {

        try {
            // The stream is closed inside getMD5(InputStream), not here.
            FileInputStream fis = new FileInputStream(path);
            return getMD5(fis);
        } catch (FileNotFoundException e) {
            log.error("获取文件MD5失败，读取文件不存在!", e);
            throw new FspException(ExceptionEnum.FSS502.getCode(), ExceptionEnum.FSS502.getDesc());
        }
    }


    /**
     * 校验文件md5是否与给定串相同
     * @param is 文件流
     * @param md5 md5字符串
     * @return true：相同 false：不同
     */
    public static boolean md5Check(InputStream is, String md5) {

        String toBeCheckSum = getMD5(is);
        // The comparison is exact and case-sensitive against lowercase hex, so an uppercase
        // expected value or null returns false.
        return toBeCheckSum.equals(md5);
    }

    /**
     * 校验文件md5是否与给定串相同
     * @param file 文件对象
     * @param md5 md5字符串
     * @return true：相同 false：不同
     */
    public static boolean md5Check(File file, String md5) {
        try {
            // Unlike getMD5(File), a missing file here maps to FSS502.
            FileInputStream fis = new FileInputStream(file);
            String toBeCheckSum = getMD5(fis);
            return toBeCheckSum.equals(md5);
        } catch (FileNotFoundException e) {
            log.error("获取文件MD5失败，读取文件不存在!", e);
            throw new FspException(ExceptionEnum.FSS502.getCode(), ExceptionEnum.FSS502.getDesc());
        }
    }

    /**
     * 校验文件md5是否与给定串相同
     * @param path 文件全路径
     * @param md5 md5字符串
     * @return true：相同 false：不同
     */
    public static boolean md5Check(String path, String md5) {
        try {
            FileInputStream fis = new FileInputStream(path);
            String toBeCheckSum = getMD5(fis);
            return toBeCheckSum.equals(md5);
        } catch (FileNotFoundException e) {
            log.error("获取文件MD5失败，读取文件不存在!", e);
            throw new FspException(ExceptionEnum.FSS502.getCode(), ExceptionEnum.FSS502.getDesc());
        }
    }

    /**
     * 将字节数组转为md5字符串
     * @param bytes 给定的字节数组
     * @return MD5字符串
     */
    private static char[] encodeHex(byte[] bytes) {
        // The output is fixed at 32 characters, so the input must hold at least 16 bytes; an MD5
        // digest has exactly 16.
        char[] chars = new char[NUM_32];
        for (int i = 0; i < chars.length; i += 2) {
            byte b = bytes[i / 2];
            // The mask undoes sign extension: byte 0xA7 becomes int 0xFFFFFFA7, which shifts to
            // 0x0FFFFFFA, and masking with 0xf leaves 0xA, giving 'a'; the next line gives '7', so
            // the pair reads "a7".
            chars[i] = HEX_CHARS[b >>> NUM_OX4 & NUM_OXF];
            chars[i + 1] = HEX_CHARS[b & NUM_OXF];
        }
        return chars;
    }

}

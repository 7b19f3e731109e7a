/*
 * Works out how a length splits into fixed-size chunks, and reads one byte range of a file back as
 * a stream. The three splitFile overloads differ only in where the length comes from: a File, a
 * stream's available() count, or the caller. Each stores that length in a FileChunkInfo together
 * with a chunk count rounded up. getPositionInput takes a byte offset and a length, not a chunk
 * index, and buffers the range in memory.
 */
package com.daltalia.fsp.common.chunk;

import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileChunkUtils {
    // 日志输出
    private static final Logger log = LoggerFactory.getLogger(FileChunkUtils.class);

    /**
     * 文件切割
     *
     * @param srcFile   待切割文件对象
     * @param chunkSize 指定的分片大小
     * @return FileChunkInfo 文件切割信息
     */
    public static FileChunkInfo splitFile(File srcFile, Integer chunkSize) {
        FileChunkInfo fileChunkInfo = new FileChunkInfo();
        long srcSize = srcFile.length();
        // 文件总大小
        fileChunkInfo.setContentLength(srcSize);
        // The null test must come first because comparing with 0 unboxes chunkSize. Either case
        // throws FSE704, and the half-filled result is dropped.
        if (chunkSize == null || chunkSize == 0) {
            log.error("分片大小不能为0");
            throw new FspException(ExceptionEnum.FSE704.getCode(), ExceptionEnum.FSE704.getDesc());
        }
        // 设置总分片数
        long destSize = chunkSize;
        // Ceiling division: 2,500,000 bytes with 1,048,576 per chunk gives 2 full chunks plus a
        // remainder, so 3 chunks. A zero-length file gives 0 chunks.
        Integer number = (int) (srcSize / destSize);//计算完整分片个数
        number = srcSize % destSize == 0 ? number : number + 1;
        fileChunkInfo.setChunks(number);
        fileChunkInfo.setChunkSize(chunkSize);
        return fileChunkInfo;
    }

    /**
     * 文件切割
     *
     * @param inputStream 待切割文件输入流
     * @param chunkSize   指定的分片大小
     * @return FileChunkInfo 文件切割信息
     */
    public static FileChunkInfo splitFile(InputStream inputStream, long chunkSize) {
        FileChunkInfo fileChunkInfo = new FileChunkInfo();
        long srcSize = 0L;
        try {
            // available() is the count of bytes the stream can give without blocking. The stream
            // is neither read nor closed here.
            srcSize = inputStream.available();
        } catch (IOException e) {
            log.error("文件对象不存在!");
            throw new FspException(ExceptionEnum.FSE504.getCode(), ExceptionEnum.FSE504.getDesc());
        }
        // 文件总大小
        fileChunkInfo.setContentLength(srcSize);

        // 设置总分片数
        Integer number = (int) (srcSize / chunkSize);//计算完整分片个数
        number = srcSize % chunkSize == 0 ? number : number + 1;
        fileChunkInfo.setChunks(number);
        return fileChunkInfo;
    }

    /**
     * 文件切割
     *
     * @param totalSize 文件大小
     * @param chunkSize 指定的分片大小
     * @return FileChunkInfo 文件切割信息
     */
    public static FileChunkInfo splitFile(long totalSize, long chunkSize) {
        FileChunkInfo fileChunkInfo = new FileChunkInfo();
        // 文件总大小
        fileChunkInfo.setContentLength(totalSize);

        // 设置总分片数
        // Same ceiling division as above. Here too chunkSize is not set and 0 throws
        // ArithmeticException.
        Integer number = (int) (totalSize / chunkSize);//计算完整分片个数
        number = totalSize % chunkSize == 0 ? number : number + 1;
        fileChunkInfo.setChunks(number);
        return fileChunkInfo;
    }

    //根据文件、偏移量offset与最大读取字节数len获取分片流
    public static InputStream getPositionInput(File file, long offset, long len) {
        //1、判断文件存在否
        if (!file.exists() || file.isDirectory()) {
            // A missing file or a directory gives null, not an exception.
            return null;
        }
        //2、判断偏移量
        if (offset < 0) {
            offset = 0;
        }
        // An offset at or past the last byte returns null. For an empty file, length minus 1 is
        // -1, so offset 0 returns null as well. A len of 0 passes and yields an empty stream.
        if (len < 0 || offset > (file.length() - 1)) {
            return null;
        }
        //3、读取流内容
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(file, "r");
            if (offset > 0) {//如果有偏移量，则跳过
                accessFile.seek(offset);
            }
            byte[] buffer = new byte[FspCommonConstant.BUFFER_BYTE_LENGTH];
            int bufferedLen;
            // With len 5000, the first pass writes 4096 bytes and the second writes min(4096, 904)
            // = 904. After that len is negative and the loop stops. If the end of the file comes
            // first, fewer bytes are returned than were asked for.
            while ((len > 0) && ((bufferedLen = accessFile.read(buffer)) != -1)) {
                bos.write(buffer, 0, (int) Math.min(bufferedLen, len));
                len -= bufferedLen;
            }
            bos.flush();
            return new ByteArrayInputStream(bos.toByteArray());
        } catch (Exception e) {
            log.error("文件分片输入流获取失败", e);
            throw new FspException(ExceptionEnum.FSE505.getCode(), ExceptionEnum.FSE505.getDesc());
        } finally {
            // A close failure is only logged, so it never replaces the returned stream or the
            // FSE505 exception.
            try {
                bos.close();
            } catch (IOException e) {
                log.error("输出流关闭异常", e);
            }
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (Exception e1) {
                    log.error("文件关闭失败", e1);
                }
            }
        }
    }
}

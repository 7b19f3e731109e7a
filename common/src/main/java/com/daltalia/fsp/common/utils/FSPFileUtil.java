/*
 * File helpers for chunked transfers. storeFile appends stream data to a target file, optionally
 * stopping at a total size so that a partly written file can be resumed. mergedFile concatenates
 * the chunk files of a directory into one file. Each storeFile variant takes the stream over and
 * closes it. IO failures are logged and rethrown as FspException: FSE553 when a file cannot be
 * opened, FSE509 otherwise.
 */
package com.daltalia.fsp.common.utils;

import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FSPFileUtil {

	private static final Logger log = LoggerFactory.getLogger(FSPFileUtil.class);

	/**
	 * 将输入流存为指定路径文件
	 * 
	 * @param is
	 *            文件流
	 * @param filePath
	 *            指定路径
	 */
	public static void storeFile(InputStream is, String filePath, long size) {
		storeFile(is, new File(filePath), size);
	}

	/**
	 * True for any existing path, file or directory; null gives false.
	 */
	public static boolean validateFile(File file) {
		if (file != null && file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	public static void createPath(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// mkdir creates only the last segment; if a parent is missing nothing is created and
			// the false result is ignored.
			file.mkdir();
		}
	}

	/**
	 * 合并上传的小文件块
	 * 
	 * @param path
	 * @param file
	 */
	public static void mergedFile(String path, File file) {
		int bufSize = FspCommonConstant.BUFFER_BYTELE;
		File dirc = new File(path);
		FileChannel outChannel = null;
		// When path is not a directory, the method returns without writing or signalling anything.
		if (dirc.isDirectory()) {
			try {
				File[] files = dirc.listFiles();
				// Shorter names first, then by name, so chunks named by their number (1, 2, ..., 10)
				// are joined in that order.
				Arrays.sort(files, Comparator.comparingInt((File f) -> f.getName().length()).thenComparing(File::getName));
				// The target is overwritten, not appended. Entries are copied 1024 bytes at a time.
				outChannel = new FileOutputStream(file).getChannel();
				for (File file2 : files) {
					// A subdirectory among the entries cannot be opened as a stream and ends in
					// FSE553; each input channel is closed after its copy.
					try (FileChannel fc = (new FileInputStream(file2)).getChannel()) {
						ByteBuffer bytebuffer = ByteBuffer.allocate(bufSize);
						while (fc.read(bytebuffer) != -1) {
							bytebuffer.flip();
							outChannel.write(bytebuffer);
							bytebuffer.clear();
						}
					}
				}
				log.debug("Java sdk：文件下载完成！");
			} catch (FileNotFoundException e) {
				log.error("当前文件不存在！", e);
				throw new FspException(ExceptionEnum.FSE553.getCode(), ExceptionEnum.FSE553.getDesc());
			} catch (IOException e) {
				log.error("文件合并失败！", e);
				throw new FspException(ExceptionEnum.FSE509.getCode(), ExceptionEnum.FSE509.getDesc());
			} finally {
				try {
					if (outChannel != null) {
						outChannel.close();
					}
				} catch (IOException e) {
					log.error("文件通道关闭失败！", e);
				}
			}
		}
	}

	/**
	 * 指定保存文件
	 * 
	 * @param is
	 *            文件流
	 * @param file
	 *            指定文件
	 */
	public static void storeFile(InputStream is, File file, long size) {
		File pFile = file.getAbsoluteFile().getParentFile();
		if (!pFile.exists()) {
			pFile.mkdirs();
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			// Writing starts at the current end, so bytes already on disk are kept and new data
			// resumes after them.
			raf.seek(raf.length());
			long nowSize = file.length();
			// If the file already holds size bytes or more, nothing is read, though the stream is
			// still closed.
			if (nowSize < size) {
				int len = -1;
				byte[] buffer = new byte[FspCommonConstant.BUFFER_BYTELE];
				long leaveSize = size - nowSize;
				// The buffer is cut to the remaining byte count so no read can push the file past
				// size: with size 2500 and 1000 bytes on disk, reading stops once the file reaches
				// exactly 2500.
				if (leaveSize < FspCommonConstant.BUFFER_BYTELE) {
					buffer = new byte[(int) leaveSize];
				}
				// An early end of stream leaves the file short without an error, and a later call
				// can continue from there.
				while ((len = is.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					nowSize += len;
					if (nowSize >= size) {
						break;
					} else {
						leaveSize = size - nowSize;
						if (leaveSize < FspCommonConstant.BUFFER_BYTELE) {
							buffer = new byte[(int) leaveSize];
						}
					}
				}
			}

		} catch (FileNotFoundException e) {
			log.error("当前文件不存在！", e);
			throw new FspException(ExceptionEnum.FSE553.getCode(), ExceptionEnum.FSE553.getDesc());
		} catch (IOException e) {
			log.error("文件存储失败！", e);
			throw new FspException(ExceptionEnum.FSE509.getCode(), ExceptionEnum.FSE509.getDesc());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				log.error("文件流关闭失败！", e);
			}
		}
	}

	public static void storeFile(InputStream is, File file) {
		File pFile = file.getAbsoluteFile().getParentFile();
		if (!pFile.exists()) {
			pFile.mkdirs();
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			// Appends the whole stream with no size limit.
			raf.seek(raf.length());
			int len = -1;
			byte[] buffer = new byte[FspCommonConstant.BUFFER_BYTELE];
			while ((len = is.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
			}
		} catch (FileNotFoundException e) {
			log.error("当前文件不存在！", e);
			throw new FspException(ExceptionEnum.FSE553.getCode(), ExceptionEnum.FSE553.getDesc());
		} catch (IOException e) {
			log.error("文件存储失败！", e);
			throw new FspException(ExceptionEnum.FSE509.getCode(), ExceptionEnum.FSE509.getDesc());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				log.error("文件流关闭失败！", e);
			}
		}
	}

	/**
	 * 生成 fileId
	 * 
	 * @param identity
	 * @return
	 */
	public static String generateFileId(String identity) {
		// Adds an underscore and a 32-character UUID, so equal identities still get distinct ids;
		// a null identity yields a "null_" prefix.
		return identity + "_" + CommonUtils.createUUID();
	}

}

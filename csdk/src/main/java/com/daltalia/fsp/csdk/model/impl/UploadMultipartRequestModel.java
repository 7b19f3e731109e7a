/*
 * Describes one chunk of a multipart upload: callers set the file metadata, the chunk position and
 * a data source, then getHeader builds the header map and getBody hands back the chunk stream.
 * getHeader reads the caller's stream fully into memory and replaces the inputStream field with a
 * stream built from that buffer, so getBody returns the buffered copy only if getHeader ran first.
 * Both methods start with validate, which needs either a file or an input stream. Blank MD5 values
 * and a blank content type are filled into the fields during getHeader, so a later call reuses
 * them.
 */
package com.daltalia.fsp.csdk.model.impl;

import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.digest.FileMd5Util;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.mimetype.MimeTypeUtil;
import com.daltalia.fsp.common.utils.FSPCharUtil;
import com.daltalia.fsp.common.utils.FSPInputStreamUtil;
import com.daltalia.fsp.common.utils.StringUtils;
import com.daltalia.fsp.csdk.model.AbstractRequestModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.MDC;

public class UploadMultipartRequestModel extends AbstractRequestModel{

	private static final long serialVersionUID = -3540179360699752339L;
	
	/**
	 * Sent as the file_identity header, and only when it is not blank.
	 */
	private String fileIdentify;  //文件资源ID
	private String fileName;
	private Long fileSize;
	/**
	 * Sent as the Content-Length header as given; getHeader never checks it against the number of
	 * bytes actually buffered.
	 */
	private Long partSize;//分片大小

	/**
	 * Computed from the buffered chunk in getHeader when blank, then kept on the instance.
	 */
	private String fileMd5;
	private String contentMd5;
	private String contentType;
	
	/**
	 * 文件存储路径
	 */
	private String storeDirctory;

	/**
	 * After getHeader this field no longer holds the caller's stream but one built from the
	 * in-memory copy.
	 */
	private InputStream inputStream;
	private Integer totalBlocks;
	/**
	 * totalSize and blockSize are not put into any header; they only take part in toString, equals
	 * and hashCode.
	 */
	private long totalSize;
	private long blockSize;
	/**
	 * Sent as file_chunk_num, next to totalBlocks as file_chunk_total, exactly as the caller set
	 * them.
	 */
	private Integer index;

	/**
	 * validate only checks whether this is present; the body always comes from inputStream, so
	 * getBody returns null when only the file is set.
	 */
	private RandomAccessFile file;
	

	@Override
	public Map<String, Object> getHeader() {
		
		// Runs first, so a request with neither a file nor a stream fails with FSE517 before any
		// header is built.
		validate();
		
		Map<String, Object> headerParam = new HashMap<>();
		
		// Falls back to the QS platform code when no platform type is set.
		String storPlatformType = (getStorPlatformType()!=null)?getStorPlatformType().getCode():FileStorPlatformType.QS.getCode();
		headerParam.put("stor_platform_type", storPlatformType);
		headerParam.put("secret_access_key", getSecretAccessKey());
		headerParam.put("sys_code", getSystemCode());
		// The transaction id comes from the logging MDC key logid on the current thread; it is
		// null when that key is unset.
		headerParam.put("trns_id", MDC.get("logid"));
		headerParam.put("token", "xxxxxxxxxxxxxxxxx");
		headerParam.put("fsp_client", "fsp-channel-sdk/4.0.4");
		//获取inputStream的copy
        ByteArrayOutputStream bos = FSPInputStreamUtil.changeByteArrayOutputStream(inputStream);
        inputStream = FSPInputStreamUtil.getInputStream(bos);
        // fileMd5 and contentMd5 are digests of the same whole buffer, so when both are blank they
        // end up with the same value.
        if(StringUtils.isBlank(getFileMd5())) {
            InputStream md5InputStream = FSPInputStreamUtil.getInputStream(bos);
            fileMd5 = FileMd5Util.getMD5(md5InputStream);
        }
        if(StringUtils.isBlank(getContentMd5())) {
            InputStream md5InputStream = FSPInputStreamUtil.getInputStream(bos);
            contentMd5 = FileMd5Util.getMD5(md5InputStream);
        }
        // The content type is guessed from fileName only when the caller supplied none.
        if(StringUtils.isBlank(getContentType())) {
        	contentType = MimeTypeUtil.getMimeTypeForFile(fileName);
        }
        // Optional headers are left out entirely when blank, rather than being sent as empty
        // values.
        if(StringUtils.isNotBlank(storeDirctory)){
			headerParam.put("store_dirctory", storeDirctory);
		}
        if(StringUtils.isNotBlank(fileIdentify)){
        	headerParam.put("file_identity", fileIdentify);
		}
        headerParam.put("Content-Type", contentType);
        // A non-blank name is encoded through FSPCharUtil; a blank or null name is sent as an
        // empty string.
        headerParam.put("file_name", StringUtils.isNotBlank(fileName)?FSPCharUtil.encode(fileName):"");
        // The constant 1 marks every request built here as a chunked upload.
        headerParam.put("file_chunked", "1");
        headerParam.put("file_chunk_total", getTotalBlocks());
        headerParam.put("file_chunk_num", getIndex());
        headerParam.put("file_md5", fileMd5);
        headerParam.put("content_md5", contentMd5);
        headerParam.put("file_size", fileSize);
        headerParam.put("Content-Length", partSize);
        return headerParam;
	}

	@Override
	public Object getBody() {
		validate();
		// Returns the buffered copy if getHeader has already run, otherwise the stream the caller
		// set.
		if (inputStream != null) {
			return inputStream;
		}
		return null;
	}
	
	/**
	 * Passes when at least one of the file or the stream is set; it does not check the size, index
	 * or name fields.
	 */
	private void validate() {
		RandomAccessFile file = getFile();
		InputStream is = getInputStream();
		
		if (file == null && is == null) {
			throw new FspException(ExceptionEnum.FSE517.getCode(), ExceptionEnum.FSE517.getDesc());
		}
	}
	
	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public Integer getTotalBlocks() {
		return totalBlocks;
	}

	public void setTotalBlocks(Integer totalBlocks) {
		this.totalBlocks = totalBlocks;
	}

	public Long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(Long totalSize) {
		this.totalSize = totalSize;
	}

	public Long getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(Long blockSize) {
		this.blockSize = blockSize;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public RandomAccessFile getFile() {
		return file;
	}

	public void setFile(RandomAccessFile file) {
		this.file = file;
	}

	public String getFileIdentify() {
		return fileIdentify;
	}

	public void setFileIdentify(String fileIdentify) {
		this.fileIdentify = fileIdentify;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Overrides the parent's accessor so that the parent reads this class's fileMd5, including the
	 * value that getHeader fills in.
	 */
	@Override
	public String getFileMd5() {
		return fileMd5;
	}

	@Override
	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public String getStoreDirctory() {
		return storeDirctory;
	}

	public void setStoreDirctory(String storeDirctory) {
		this.storeDirctory = storeDirctory;
	}

	public Long getPartSize() {
		return partSize;
	}

	public void setPartSize(long partSize) {
		this.partSize = partSize;
	}

	public String getContentMd5() {
		return contentMd5;
	}

	public String getContentType() {
		return contentType;
	}
	
	public void setContentMd5(String contentMd5) {
		this.contentMd5 = contentMd5;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		// Embeds the stream and file objects through their own toString, not their contents.
		return "UploadMultipartRequestModel(fileIdentify=" + this.getFileIdentify() + ", fileName=" + this.getFileName() + ", fileSize=" + this.getFileSize() + ", partSize=" + this.getPartSize() + ", fileMd5="
				+ this.getFileMd5() + ", contentMd5=" + this.getContentMd5() + ", contentType=" + this.getContentType() + ", storeDirctory=" + this.getStoreDirctory() + ", inputStream=" + this.getInputStream()
				+ ", totalBlocks=" + this.getTotalBlocks() + ", totalSize=" + this.getTotalSize() + ", blockSize=" + this.getBlockSize() + ", index=" + this.getIndex() + ", file=" + this.getFile() + ")";
	}

	@Override
	public boolean equals(Object o) {
		// Compares all fourteen fields. The stream and the file use their own equals. Because
		// getHeader writes fileMd5, contentMd5, contentType and inputStream, two requests that
		// were equal can differ after one of them builds its header.
		if (o == this) return true;
		if (!(o instanceof UploadMultipartRequestModel)) return false;
		UploadMultipartRequestModel other = (UploadMultipartRequestModel) o;
		// The canEqual call keeps equals symmetric when a subclass overrides canEqual.
		if (!other.canEqual(this)) return false;
		Object this$fileIdentify = this.getFileIdentify(), other$fileIdentify = other.getFileIdentify();
		if (this$fileIdentify == null ? other$fileIdentify != null : !this$fileIdentify.equals(other$fileIdentify)) return false;
		Object this$fileName = this.getFileName(), other$fileName = other.getFileName();
		if (this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) return false;
		Object this$fileSize = this.getFileSize(), other$fileSize = other.getFileSize();
		if (this$fileSize == null ? other$fileSize != null : !this$fileSize.equals(other$fileSize)) return false;
		Object this$partSize = this.getPartSize(), other$partSize = other.getPartSize();
		if (this$partSize == null ? other$partSize != null : !this$partSize.equals(other$partSize)) return false;
		Object this$fileMd5 = this.getFileMd5(), other$fileMd5 = other.getFileMd5();
		if (this$fileMd5 == null ? other$fileMd5 != null : !this$fileMd5.equals(other$fileMd5)) return false;
		Object this$contentMd5 = this.getContentMd5(), other$contentMd5 = other.getContentMd5();
		if (this$contentMd5 == null ? other$contentMd5 != null : !this$contentMd5.equals(other$contentMd5)) return false;
		Object this$contentType = this.getContentType(), other$contentType = other.getContentType();
		if (this$contentType == null ? other$contentType != null : !this$contentType.equals(other$contentType)) return false;
		Object this$storeDirctory = this.getStoreDirctory(), other$storeDirctory = other.getStoreDirctory();
		if (this$storeDirctory == null ? other$storeDirctory != null : !this$storeDirctory.equals(other$storeDirctory)) return false;
		Object this$inputStream = this.getInputStream(), other$inputStream = other.getInputStream();
		if (this$inputStream == null ? other$inputStream != null : !this$inputStream.equals(other$inputStream)) return false;
		Object this$totalBlocks = this.getTotalBlocks(), other$totalBlocks = other.getTotalBlocks();
		if (this$totalBlocks == null ? other$totalBlocks != null : !this$totalBlocks.equals(other$totalBlocks)) return false;
		Object this$totalSize = this.getTotalSize(), other$totalSize = other.getTotalSize();
		if (this$totalSize == null ? other$totalSize != null : !this$totalSize.equals(other$totalSize)) return false;
		Object this$blockSize = this.getBlockSize(), other$blockSize = other.getBlockSize();
		if (this$blockSize == null ? other$blockSize != null : !this$blockSize.equals(other$blockSize)) return false;
		Object this$index = this.getIndex(), other$index = other.getIndex();
		if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
		Object this$file = this.getFile(), other$file = other.getFile();
		if (this$file == null ? other$file != null : !this$file.equals(other$file)) return false;
		return true;
	}

	@Override
	protected boolean canEqual(Object other) {
		return other instanceof UploadMultipartRequestModel;
	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals with multiplier 59 and 43 for each null; for example,
		// an instance with every field null except the unboxed totalSize and blockSize (each 0)
		// hashes from those two zeros and twelve 43s.
		final int PRIME = 59;
		int result = 1;
		Object $fileIdentify = this.getFileIdentify();
		result = result * PRIME + ($fileIdentify == null ? 43 : $fileIdentify.hashCode());
		Object $fileName = this.getFileName();
		result = result * PRIME + ($fileName == null ? 43 : $fileName.hashCode());
		Object $fileSize = this.getFileSize();
		result = result * PRIME + ($fileSize == null ? 43 : $fileSize.hashCode());
		Object $partSize = this.getPartSize();
		result = result * PRIME + ($partSize == null ? 43 : $partSize.hashCode());
		Object $fileMd5 = this.getFileMd5();
		result = result * PRIME + ($fileMd5 == null ? 43 : $fileMd5.hashCode());
		Object $contentMd5 = this.getContentMd5();
		result = result * PRIME + ($contentMd5 == null ? 43 : $contentMd5.hashCode());
		Object $contentType = this.getContentType();
		result = result * PRIME + ($contentType == null ? 43 : $contentType.hashCode());
		Object $storeDirctory = this.getStoreDirctory();
		result = result * PRIME + ($storeDirctory == null ? 43 : $storeDirctory.hashCode());
		Object $inputStream = this.getInputStream();
		result = result * PRIME + ($inputStream == null ? 43 : $inputStream.hashCode());
		Object $totalBlocks = this.getTotalBlocks();
		result = result * PRIME + ($totalBlocks == null ? 43 : $totalBlocks.hashCode());
		Object $totalSize = this.getTotalSize();
		result = result * PRIME + ($totalSize == null ? 43 : $totalSize.hashCode());
		Object $blockSize = this.getBlockSize();
		result = result * PRIME + ($blockSize == null ? 43 : $blockSize.hashCode());
		Object $index = this.getIndex();
		result = result * PRIME + ($index == null ? 43 : $index.hashCode());
		Object $file = this.getFile();
		result = result * PRIME + ($file == null ? 43 : $file.hashCode());
		return result;
	}
}

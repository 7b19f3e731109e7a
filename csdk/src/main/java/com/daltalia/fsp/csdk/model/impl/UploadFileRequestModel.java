/*
 * Builds the header map and body of an upload request whose payload is either a local File or a
 * stream buffered into bos. setInputStream and setFileSize buffer a stream once both a stream and
 * a size are given, in either order. getHeader and getBody each run validate first, then prefer an
 * existing file over the buffer. getHeader also fills in missing MD5 values and the content type
 * on this object before putting them in the header.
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
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.slf4j.MDC;

/**
 * 上传文件通道接口请求参数
 */
@Data
public class UploadFileRequestModel extends AbstractRequestModel{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 83109216823324203L;

    /**
     * 文件标识
     */
    private String fileIdentify;

    /**
     * 文件存储平台类型
     */
    private FileStorPlatformType storPlatformType;

    /**
     * 上传文件及内容参数
     */
    private File file;

    /**
     * Holds a stream that arrived before a nonzero size. getHeader, getBody and validate never
     * read it; it stays here until setFileSize moves it into bos.
     */
    private InputStream inputStream;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 文件大小
     */
    private Long fileSize;

    /**
     * 存储路径
     */
    private String storeDirctory;

    /**
     * 文件类型
     */
    private String fileType;

    /**
     * 文件md5码
     */
    private String fileMd5;

    /**
     * 文件内容的md5码
     */
    private String contentMd5;

    /**
     * 文件内容类型
     */
    private String contentType;

    /**
     * 令牌
     */
    private String token;

    /**
     * inputStream缓存所用;
     */
    private ByteArrayOutputStream bos;


    /**
     * 设置请求头参数
     */
    @Override
    public Map<String,Object> getHeader() {
        // Throws FSE517 before any header is built when there is neither an existing file nor a
        // buffered stream.
        validate();

        Map<String, Object> headerParam = new HashMap<>();
        //文件存储平台类型
        String platformType = FileStorPlatformType.QS.getCode();
        // Falls back to the QS platform code when no type was set.
        if (getStorPlatformType() != null) {
            platformType = getStorPlatformType().getCode();
        }
        headerParam.put("stor_platform_type", platformType);
        //秘钥
        headerParam.put("secret_access_key", getSecretAccessKey());
        //系统编码
        headerParam.put("sys_code", getSystemCode());
        // Reads the logging id from the current thread's MDC, which returns null when that key was
        // never put.
        headerParam.put("trns_id", MDC.get("logid"));

        headerParam.put("fsp_client", "fsp-channel-sdk/4.0.4");

        headerParam.put("token", getToken());

        //判断是导文件还是流
        Object body = null;
        File file = getFile();
        String fileName = "";
        Long fileSize = 0L;
        // An existing file wins even when a stream was also buffered; a file that is set but does
        // not exist falls through to the stream branch.
        if (file != null && file.exists()) {
            //文件名称
            fileName = file.getName();
            //文件大小
            fileSize =  file.length();
            //get and set md5

            this.setFileMd5(FileMd5Util.getMD5(file));
            // For a file, the content MD5 is always the whole-file MD5, which overwrites any value
            // set before.
            this.setContentMd5(this.fileMd5);
            body = file;
        } else {
            //文件名称
            fileName = this.getFileName();
            //文件大小
            fileSize = this.getFileSize();

            //get and set md5
            if(StringUtils.isBlank(this.getFileMd5())){
                InputStream md5InputStream = FSPInputStreamUtil.getInputStream(bos);
                this.setFileMd5(FileMd5Util.getMD5(md5InputStream));
            }
            if(StringUtils.isBlank(this.getContentMd5())){
                InputStream md5InputStream = FSPInputStreamUtil.getInputStream(bos);
                this.setContentMd5(FileMd5Util.getMD5(md5InputStream));
            }

            //获取body
            body = FSPInputStreamUtil.getInputStream(bos);
        }
        //MimeType
        if (StringUtils.isBlank(this.getContentType())) {
            // Derives the MIME type from the file name, which for a stream is whatever setFileName
            // gave; a content type set by the caller is kept.
            this.setContentType(MimeTypeUtil.getMimeTypeForFile(fileName));
        }

        if (body == null) {
            throw new FspException(ExceptionEnum.FSE517.getCode(),ExceptionEnum.FSE517.getDesc());
        }

        //存储路径
        if (StringUtils.isNotBlank(this.getStoreDirctory())) {
            headerParam.put("store_dirctory", this.getStoreDirctory());
        }

        if(StringUtils.isNotBlank(fileIdentify)){
        	headerParam.put("file_identity", this.fileIdentify);
        }

        headerParam.put("Content-Type", this.contentType);
        // A blank file name is sent as an empty string instead of being encoded.
        headerParam.put("file_name", StringUtils.isNotBlank(fileName) ? FSPCharUtil.encode(fileName) : "");
        // This request always declares the payload as not chunked.
        headerParam.put("file_chunked", "0");
        headerParam.put("file_md5", this.fileMd5);
        headerParam.put("content_md5", this.contentMd5);
        // For a file this is file.length(); for a stream it is the value given to setFileSize,
        // which may be null.
        headerParam.put("file_size", fileSize);

        return headerParam;
    }

    /**
     * Uses the same priority as getHeader: an existing file first, then a stream from the buffer.
     * The raw stream held in inputStream is never returned.
     */
    @Override
    public Object getBody() {
        validate();

        if (file != null && file.exists()) {
            return file;
        }

        if (getInputStream() != null) {
            return getInputStream();
        }

        return null;
    }


    /**
     * Example: setInputStream(s) with no size leaves bos null, so this throws until
     * setFileSize(1024L) buffers s.
     */
    private void validate() {
        File file = getFile();
        if((file==null || !file.exists()) && bos == null){
            throw new FspException(ExceptionEnum.FSE517.getCode(), ExceptionEnum.FSE517.getDesc());
        }
    }

    /**
     * Returns a stream over the buffered bytes, not the stream that was passed to setInputStream.
     */
    public InputStream getInputStream() {
        return FSPInputStreamUtil.getInputStream(bos);
    }

    /**
     * A size of 0 counts as unset here, so setFileSize(0L) followed by setInputStream(s) only
     * holds s until setFileSize is called again.
     */
    public void setInputStream(InputStream inputStream) {
        // 未设置文件大小时先暂存流, 待setFileSize时再缓存
        if(this.fileSize!=null && this.fileSize!=0){
            this.bos = FSPInputStreamUtil.changeByteArrayOutputStream(inputStream);
        }else{
            this.inputStream = inputStream;
        }
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStoreDirctory() {
        return storeDirctory;
    }

    public void setStoreDirctory(String storeDirctory) {
        this.storeDirctory = storeDirctory;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
        // Buffers a held stream on any call, even with null or 0, and lets go of it once buffered.
        if(inputStream!=null) {
            this.bos = FSPInputStreamUtil.changeByteArrayOutputStream(inputStream);
            this.inputStream = null;
        }
    }
}

/*
 * Holds the result of a file or chunk download: chunk counters, sizes, MD5, file name and an input
 * stream. These are filled only through Lombok setters or the public fields, since initHeader and
 * initBody leave the model unchanged.
 */
package com.daltalia.fsp.csdk.model.impl;

import com.daltalia.fsp.csdk.model.AbstractResponseModel;

import java.io.InputStream;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import okhttp3.Response;

/**
 * 下载文件返回消息体
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class DownloadFileResponseModel extends AbstractResponseModel {

    private static final long serialVersionUID = 7173679494379857321L;
    public long totalSize;
    public String fileChunked;
    public int fileChunkTotal;
    public int fileChunkNum;
    public String fileMd5;
    private InputStream inputStream;
    private String fileName;
    private long fileSize;

    @Override
    public void initHeader(Map<String, Object> header) {
    }

    @Override
    public void initBody(Map<String, Object> body) {
    }

    @Override
    public boolean support(Response response) {
        // Answers false for every response, including null, since the argument is never read.
        return false;
    }
}

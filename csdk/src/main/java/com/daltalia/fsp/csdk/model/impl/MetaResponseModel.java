/*
 * Holds a file's chunk count, MD5 and chunked flag as public fields for the meta response;
 * initHeader and initBody do nothing and support always returns false.
 */
package com.daltalia.fsp.csdk.model.impl;

import com.daltalia.fsp.csdk.model.AbstractResponseModel;

import java.util.Map;

import okhttp3.Response;

/**
 * 获取文件chunked上传分片前对文件分片的响应数据model;
 */
public class MetaResponseModel extends AbstractResponseModel{

    private static final long serialVersionUID = 5883789933591056038L;

    public int fileChunkNum;

    public String fileMd5;

    public String fileChunked;

    @Override
    public void initHeader(Map<String, Object> header) {

    }

    @Override
    public void initBody(Map<String, Object> body) {

    }

    @Override
    public boolean support(Response response) {
        return false;
    }
}

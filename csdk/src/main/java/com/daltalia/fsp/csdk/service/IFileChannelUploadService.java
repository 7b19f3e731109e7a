package com.daltalia.fsp.csdk.service;

import com.daltalia.fsp.csdk.model.AbstractRequestModel;

/**
 * 文件上传
 */
public interface IFileChannelUploadService {
    /**
     * 文件上传
     *
     * @param request     请求信息
     * @return 文件标识
     */
    public String uploadFile(AbstractRequestModel request);
}

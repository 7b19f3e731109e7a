package com.daltalia.fsp.csdk.service;

import com.daltalia.fsp.csdk.model.AbstractRequestModel;
import com.daltalia.fsp.csdk.model.AbstractResponseModel;

/**
 * 文件下载
 */
public interface IFileChannelDownloadService {
    /**
     * 文件下载

     * @param request     请求信息
     * @return  返回信息
     */
    public AbstractResponseModel downLoadFile(AbstractRequestModel request);
}

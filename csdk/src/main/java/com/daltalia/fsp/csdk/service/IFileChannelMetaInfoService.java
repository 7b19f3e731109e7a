package com.daltalia.fsp.csdk.service;

import com.daltalia.fsp.csdk.model.impl.MetaRequestModel;
import com.daltalia.fsp.csdk.model.impl.MetaResponseModel;

/**
 * Metadata operations on stored files: generating an identifier, querying attributes and deleting,
 * each driven by one request model.
 */
public interface IFileChannelMetaInfoService {

    /**
     * 生成文件标识
     *
     * @param metaRequestModel 报文请求参数
     */
    public String generateFileIdentify(MetaRequestModel metaRequestModel);

    /**
     * 文件属性查询
     *
     * @param metaRequestModel 报文请求参数
     */
    MetaResponseModel getFileMeta(MetaRequestModel metaRequestModel);

    /**
     * 删除文件
     *
     * @param metaRequestModel 报文请求参数
     * @return 返回码
     */
    boolean deleteFile(MetaRequestModel metaRequestModel);
}

/*
 * Holds one client's settings: the system code, two base URLs, fixed endpoint paths and the chunk
 * size. The URL getters join a base with its path, upload and download using fspChannelUrl and
 * meta using fspServiceUrl.
 */
package com.daltalia.fsp.csdk;

import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.utils.StringUtils;

public class FspFileChannelContext {

    public static final String FSP_CLIENT_VALUE =  "fsp-channel-sdk/4.0.4";

    /**
     * 文件上传接口地址
     */
    private  String uploadServiceURL = "/uploadFile";


    /**
     * 文件下载接口地址
     */
    private  String downLoadServiceURL = "/downloadFile";

    /**
     * 服务系统渠道地址，结尾的/会被去掉
     */
    private String fspChannelUrl;

    /**
     * 服务地址，结尾的/会被去掉
     */
    private String fspServiceUrl;

    /**
     * 元信息服务接口地址
     */
    private  String metaServiceURL = "/jsonTransport";

    /**
     * 系统访问码
     */
    private String systemCode;

    /**
     * 分块大小
     */
    private final int chunkSize = (int) FspCommonConstant.CHUNK_SIZE;

    public String getUploadServiceURL() {
        if (StringUtils.isNotBlank(fspChannelUrl) && fspChannelUrl.endsWith("/")) {
            fspChannelUrl = fspChannelUrl.substring(0, fspChannelUrl.length() - 1);
        }
        return fspChannelUrl + uploadServiceURL;
    }

    public String getDownLoadServiceURL() {
        if (StringUtils.isNotBlank(fspChannelUrl) && fspChannelUrl.endsWith("/")) {
            fspChannelUrl = fspChannelUrl.substring(0, fspChannelUrl.length() - 1);
        }
        return fspChannelUrl + downLoadServiceURL;
    }

    /**
     * Same trimming as the channel getters, applied to fspServiceUrl.
     */
    public String getMetaServiceURL() {
        if (StringUtils.isNotBlank(fspServiceUrl) && fspServiceUrl.endsWith("/")) {
            fspServiceUrl = fspServiceUrl.substring(0, fspServiceUrl.length() - 1);
        }
        return fspServiceUrl + metaServiceURL;
    }

    /**
     * Fixed from FspCommonConstant.CHUNK_SIZE cast to int, with no setter, so every client splits
     * and resumes with the same size.
     */
    public int getChunkSize() {
        return chunkSize;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setFspChannelUrl(String fspChannelUrl) {
        this.fspChannelUrl = fspChannelUrl;
    }

    public void setFspServiceUrl(String fspServiceUrl) {
        this.fspServiceUrl = fspServiceUrl;
    }

}

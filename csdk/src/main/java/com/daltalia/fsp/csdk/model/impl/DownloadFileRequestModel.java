/*
 * Builds the header map for a file download request. The storage platform code is cut from the
 * file identifier's prefix and sent with the credentials, chunk fields, a fixed token and client
 * tag, and the logging trace id. The body is null, so the whole request travels in the header.
 */
package com.daltalia.fsp.csdk.model.impl;

import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.utils.StringUtils;
import com.daltalia.fsp.csdk.model.AbstractRequestModel;

import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.MDC;

/**
 * 下载文件请求消息体
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class DownloadFileRequestModel extends AbstractRequestModel {

    private static final long serialVersionUID = -5925727644915376157L;

    public long partSize;

    public String fileChunked;

    public int fileChunkTotal;

    public int fileChunkNum;

    private String fileIdentify;

    @Override
    public Map<String, Object> getHeader() {
        // A new map is built on each call, and the identifier check runs first, so a bad
        // identifier throws FspException before any header is added.
        Map<String, Object> headerParam = new HashMap<>();
        // 根据文件标识计算存储平台类型
        calcStorPlatformType(headerParam);
        headerParam.put("file_identity", getFileIdentify());
        headerParam.put("secret_access_key", getSecretAccessKey());
        headerParam.put("sys_code", getSystemCode());
        // 默认整个文件
        headerParam.put("file_chunked", StringUtils.isBlank(getFileChunked()) ? "0" : getFileChunked());
        headerParam.put("file_chunk_total", getFileChunkTotal());
        headerParam.put("file_chunk_num", getFileChunkNum());
        // trns_id is read from the current thread's logid MDC entry and is null when none is set.
        headerParam.put("trns_id", MDC.get("logid"));
        headerParam.put("token", "xxxxxxxxxxxxxxxxx");
        headerParam.put("fsp_client", "fsp-channel-sdk/4.0.4");

        return headerParam;
    }

    @Override
    public Map<String, Object> getBody() {
        return null;
    }

    private void calcStorPlatformType(Map<String, Object> headerParam) {
        // For example, "ab_123" splits into "ab" and "123" and puts "ab". "abc_1" gives a prefix
        // of length 3 and "_x" one of length 0, so both throw FSE510, as do a blank identifier and
        // one with no underscore.
        if (StringUtils.isNotBlank(fileIdentify) && fileIdentify.indexOf("_") != -1) {
            String[] exts = fileIdentify.split("_");
            String storPlatformType = exts[0];
            if (storPlatformType.length() != 2) {
                throw new FspException(ExceptionEnum.FSE510.getCode(), ExceptionEnum.FSE510.getDesc());
            }
            headerParam.put("stor_platform_type", storPlatformType);
        } else {
            throw new FspException(ExceptionEnum.FSE510.getCode(), ExceptionEnum.FSE510.getDesc());
        }
    }
}

/*
 * Builds a JSON request asking for a file's chunking meta, made of a fixed header and a
 * one-element bodys list. getReqMessage calls getHeader and getBody and serializes both with
 * fastjson, so every call gets a new msg_id and trns_id.
 */
package com.daltalia.fsp.csdk.model.impl;

import com.alibaba.fastjson.JSON;
import com.daltalia.fsp.common.utils.CommonUtils;
import com.daltalia.fsp.csdk.model.AbstractRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 获取文件chunked上传分片前对文件分片的请求数据model;
 */
@Data
public class MetaRequestModel extends AbstractRequestModel{

    private static final long serialVersionUID = 4702122897767320045L;

    /**
     * 附件标识;
     */
    private String fileIdentify;

    /**
     * 请求地址url;
     */
    private String requestUrl;

    /**
     * Sent both as msg_type in the header and as trns_type in the body.
     */
    private String msgType;
    private Map<String,Object> exts;

    @Override
    public Map<String, Object> getHeader() {
        Map<String,Object> header = new HashMap<String,Object>();
        header.put("send_sysname", "FSP");
        header.put("sender", "CCDC");
        header.put("receiver", "CCDC");
        header.put("recv_sysname", "FSP");
        header.put("channel", "json");
        header.put("msg_type", this.msgType);
        header.put("msg_id", CommonUtils.createUUID());
        header.put("send_time", CommonUtils.getSystemTime());
        return header;
    }

    @Override
    public Map<String, Object> getBody() {
        // exts is filled only while it is null. The values from the first getBody call, or a map
        // the caller set, are reused on later calls even if fileIdentify changes afterwards.
        if (exts == null) {
            exts = new HashMap<String,Object>();
            exts.put("file_identity", this.fileIdentify);
            exts.put("sys_code", this.getSystemCode());
            // A platform type must be set before the first call, because getCode is called on it
            // directly.
            exts.put("stor_platform_type", this.getStorPlatformType().getCode());
        }
        Map<String,Object> bodys = new HashMap<String,Object>();
        bodys.put("version", "1.0");
        bodys.put("trns_type", this.msgType);
        bodys.put("trns_id", CommonUtils.createUUID());
        bodys.put("exts", exts);
        return bodys;
    }

    public String getReqMessage() {
        Map<String, Object> header = getHeader();
        Map<String, Object> body = getBody();

        Map<String, Object> message = new HashMap<String, Object>();

        List<Object> bodys = new ArrayList<Object>();
        bodys.add(body);

        message.put("header", header);
        message.put("bodys", bodys);

        return JSON.toJSONString(message);
    }


}

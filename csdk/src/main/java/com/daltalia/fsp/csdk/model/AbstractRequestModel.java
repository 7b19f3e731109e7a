/*
 * Base for outgoing request messages, holding shared credential, routing, checksum and platform
 * fields behind Lombok accessors. Subclasses supply the header map and the body, and may override
 * the header hook to add entries to a caller-supplied map.
 */
package com.daltalia.fsp.csdk.model;

import com.daltalia.fsp.common.constants.FileStorPlatformType;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 抽象消息协议模型
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public abstract class AbstractRequestModel implements Serializable {

    private static final long serialVersionUID = -4012955026731877230L;

    /**
     * msgId and sendTime stay null until set through the Lombok setters, because no method in this
     * class fills them.
     */
    private String msgId;
    private Date sendTime;
    // 访问秘钥
    private String secretAccessKey;
    // 请求地址
    private String requestUrl;
    // 系统编码
    private String systemCode;
    // 文件MD5校验码
    private String fileMd5;
    // 存储平台类型
    private FileStorPlatformType storPlatformType;

    /**
     * 获取消息头
     *
     * @return
     */
    public abstract Map<String, Object> getHeader();

    /**
     * 构建扩展消息头，默认不做处理
     */
    public void buildSuperMapHeader(Map<String, Object> params) {
    }

    /**
     * 获取消息体
     *
     * @return
     */
    public abstract Object getBody();
}

/*
 * Base for response messages, holding message identity and return status fields. Subclasses
 * implement support to test an OkHttp Response, and initHeader and initBody to fill fields from
 * header and body maps.
 */
package com.daltalia.fsp.csdk.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import okhttp3.Response;

/**
 * 抽象响应消息模型
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public abstract class AbstractResponseModel implements Serializable {

    private static final long serialVersionUID = 3660131909864047704L;

    /**
     * msgId and sendTime are public and also have Lombok accessors, so they can be written
     * directly.
     */
    public String msgId;
    public Date sendTime;
    private String rtnCode;
    private String rtnTime;
    private String rtnMessage;
    private String statusCode;


    public abstract void initHeader(Map<String, Object> header);

    public abstract void initBody(Map<String, Object> body);

    public abstract boolean support(Response response);
}

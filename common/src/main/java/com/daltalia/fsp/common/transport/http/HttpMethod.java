package com.daltalia.fsp.common.transport.http;

/**
 * HTTP请求方法
 */
public enum HttpMethod {
    GET("GET");

    private String code;

    HttpMethod(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

package com.daltalia.fsp.common.transport.http;

import com.daltalia.fsp.common.exception.FspException;

import okhttp3.Response;

/**
 * Called on an OkHttp thread. The response body is closed after onResponse returns.
 */
public interface IResponseCallback {

    /**
     * 响应执行
     */
    void onResponse(Response response);

    /**
     * 请求失败：未收到响应时调用，异常码为FSE508
     */
    default void onFailure(FspException exception) {
    }

}

package com.daltalia.fsp.common.transport.http;

import okhttp3.Response;

/**
 * Called on an OkHttp thread. The response body is closed after this method returns.
 */
public interface IResponseCallback {

    /**
     * 响应执行
     */
    void onResponse(Response response);

}

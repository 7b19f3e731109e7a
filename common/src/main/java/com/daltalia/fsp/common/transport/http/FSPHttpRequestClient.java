/*
 * Sends HTTP requests through an OkHttp client, either blocking or queued with a callback. Each
 * instance builds its OkHttpClient once in initOkHttpClient. The timeouts come from
 * fspCommConfig.properties, and when an FSPCertContext is given its SSL socket factory is used for
 * two-way HTTPS. sendRequest and sendRequestAsync both default the method to POST and call
 * buildStorRequest, which turns the header map and a File, InputStream or String body into a
 * Request. requestAction then executes that request, or requestActionAsync enqueues it. Two lazily
 * created singletons, one plain and one with certificates, are held in separate static fields.
 */
package com.daltalia.fsp.common.transport.http;

import com.alibaba.fastjson.JSON;
import com.daltalia.fsp.common.constants.FSPKeyConstant;
import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.utils.AuthKit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.omg.CORBA.SystemException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FSPHttpRequestClient {

    private static final Logger log = LoggerFactory.getLogger(FSPHttpRequestClient.class);

    /** 每个主机请求数量 */
    private static final int MAX_REQUESTS_PER_HOST = 10;
    /** 连接超时时间 */
    private static final int CONNECT_TIME_OUT = 30;
    /** 请求最大数 */
    private static final int MAX_REQUESTS = 128;

    /**
     * Both singleton fields are volatile and are assigned under the same class lock, so the
     * double-checked getInstance methods do not return a partly built client.
     */
    private static volatile FSPHttpRequestClient fspHttpRequestClient;
    private static volatile FSPHttpRequestClient fspSecurityHttpRequestClient;
    private OkHttpClient client;
    /**
     * 请求类型
     */
    private final String METHOD = "POST";

    public FSPHttpRequestClient() {
        initOkHttpClient(null);

    }

    public FSPHttpRequestClient(FSPCertContext certContext) {
        initOkHttpClient(certContext);
    }

    /**
     * 获取单例实例
     */
    public static FSPHttpRequestClient getInstance() {
        if (null == fspHttpRequestClient) {
            synchronized (FSPHttpRequestClient.class) {
                if (null == fspHttpRequestClient) {
                    log.info("初始化FspHttpClient");
                    fspHttpRequestClient = new FSPHttpRequestClient();
                }
            }
        }
        return fspHttpRequestClient;
    }

    /**
     * 获取单例实例
     * 
     * @param certContext
     *            双向认证上下文，决定是否进行双向认证
     */
    public static FSPHttpRequestClient getInstance(FSPCertContext certContext) {
        // certContext is used only by the call that creates the instance. Later calls return that
        // instance and ignore their argument, and a null certContext on the first call yields a
        // client without client certificates.
        if (null == fspSecurityHttpRequestClient) {
            synchronized (FSPHttpRequestClient.class) {
                if (null == fspSecurityHttpRequestClient) {
                    log.info("初始化FspHttpClient(双向HTTPS)");
                    fspSecurityHttpRequestClient = new FSPHttpRequestClient(certContext);
                }
            }
        }
        return fspSecurityHttpRequestClient;
    }

    /**
     * 发送请求
     */
    public Response sendRequest(String requestURL, Map<String, Object> headerParam, Object bodyContent, String method)
            throws SystemException {
        // Exceptions thrown while building the request fall into the generic catch and become
        // FSE508; examples are an unparseable Content-Length or a null header map. An FspException
        // from requestAction is wrapped in a new FspException.
        try {
            method = (method == null ? METHOD : method);
            Request request = buildStorRequest(method, bodyContent, requestURL, headerParam);
            // The returned Response is not closed here, so the caller owns it and must close its
            // body.
            return requestAction(request);
        } catch (FspException fspException) {
            log.error("请求发送异常！", fspException);
            throw new FspException(fspException);
        } catch (Exception e) {
            log.error("发送异常", e);
            throw new FspException(ExceptionEnum.FSE508);

        }
    }

    /**
     * 发送异步请求 具体异步返回请实现IResponseCallback响应接口
     */
    public void sendRequestAsync(String requestURL, Map<String, Object> headerParam,
            Object bodyContent, String method, IResponseCallback callBack) throws SystemException {
        // Unlike sendRequest, this method catches no exceptions from buildStorRequest, so they
        // reach the caller directly rather than the callback.
        method = (method == null ? METHOD : method);
        Request request = buildStorRequest(method, bodyContent, requestURL, headerParam);
        requestActionAsync(request, callBack);
    }

    /**
     * 根据认证上下文对象创建Client
     */
    private void initOkHttpClient(FSPCertContext certContext) {
        int connectionTimeOut = FspCommonConstant.HTTPCLIENT_CONNECTION_TIME_OUT;
        int readTimeOut = FspCommonConstant.HTTPCLIENT_READ_TIME_OUT;
        int writeTimeOut = FspCommonConstant.HTTPCLIENT_WRITE_TIME_OUT;
        // A missing file or missing keys leave the FspCommonConstant defaults in place, and a
        // value that is not an integer is logged while its default is kept. Values are read as
        // seconds: read_time_out=60 gives a 60-second read timeout.
        try (InputStream configFileInputStream = FSPHttpRequestClient.class.getClassLoader()
                .getResourceAsStream(
                        "fspCommConfig.properties")) {
            Properties config = new Properties();
            if (configFileInputStream != null) {
                config.load(configFileInputStream);
            }
            String connTimeOut = config.getProperty("connection_time_out");
            if (connTimeOut != null) {
                try {
                    connectionTimeOut = Integer.parseInt(connTimeOut);
                } catch (NumberFormatException e) {
                    log.error("自定义连接超时时间[{}]格式错误", connTimeOut);

                }
            }
            String readTimeOutStr = config.getProperty("read_time_out");
            if (readTimeOutStr != null) {
                try {
                    readTimeOut = Integer.parseInt(readTimeOutStr);
                } catch (NumberFormatException e) {
                    log.error("自定义读取超时时长[{}]格式错误", readTimeOutStr);
                }
            }
            String writeTimeOutStr = config.getProperty("write_time_out");
            if (writeTimeOutStr != null) {
                try {
                    writeTimeOut = Integer.parseInt(writeTimeOutStr);
                } catch (NumberFormatException e) {
                    log.error("自定义写入超时时长[{}]格式错误", writeTimeOutStr);
                }
            }
        } catch (IOException e) {
            log.info("没有自定义配置", e);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 双向认证初始化
        if (null != certContext) {
            // Only the first trust manager is used, and it must be an X509TrustManager or the cast
            // throws ClassCastException.
            builder = builder.sslSocketFactory(certContext.getSslContext().getSocketFactory(),
                    (X509TrustManager) certContext.getTrustManagers()[0]);
        }
        // The trailing connectTimeout(CONNECT_TIME_OUT) replaces the earlier call, so the connect
        // timeout in effect is 30 seconds whatever connection_time_out says.
        client = builder.connectTimeout(connectionTimeOut, TimeUnit.SECONDS)
                .readTimeout(readTimeOut, TimeUnit.SECONDS).writeTimeout(writeTimeOut, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true).connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS).build();
        // The dispatcher limits govern enqueued async calls: at most 128 run at once overall and
        // 10 per host, and the rest wait in OkHttp's queue.
        client.dispatcher().setMaxRequests(MAX_REQUESTS);
        client.dispatcher().setMaxRequestsPerHost(MAX_REQUESTS_PER_HOST);
    }

    /**
     * 创建请求
     */

    private Request buildStorRequest(String method, Object bodyObj, String signedUrl, Map headParams)
            throws SystemException {
        Request.Builder builder = new Request.Builder();
        String[] headerKeys = (String[]) headParams.keySet().toArray(new String[0]);
        for (String key : headerKeys) {
            // Header values are turned into text with + "", so a null value is sent as the string
            // "null".
            builder.addHeader(key, headParams.get(key) + "");
        }
        Map<String, Object> authInfo = AuthKit.getAuthInfo();
        if (authInfo != null && !authInfo.isEmpty()) {
            builder.addHeader(FSPKeyConstant.AUTH_INFO_JSON, JSON.toJSONString(authInfo));
        }
        long contentLength = 0;
        // When the map has no Content-Type entry this becomes the text "null", and
        // InputStreamUploadBody receives that same text.
        String contentType = headParams.get("Content-Type") + "";
        MediaType mediaType = MediaType.parse(contentType);
        RequestBody body = null;
        if (bodyObj instanceof File) {
            body = RequestBody.create(mediaType, (File) bodyObj);
        } else if (bodyObj instanceof InputStream) {
            // Content-Length is read only for stream bodies and stays 0 when it is absent; File
            // and String bodies get their length from OkHttp.
            if (headParams.containsKey("Content-Length")) {
                contentLength = Long.parseLong(headParams.get("Content-Length") + "");
            }
            body = new InputStreamUploadBody(contentType, (InputStream) bodyObj, contentLength);
        } else if (bodyObj instanceof String) {
            body = RequestBody.create(mediaType, bodyObj.toString());
        }
        // Any other body type, null included, leaves body null, and OkHttp's method() rejects a
        // null body for methods that require one, such as POST.
        return builder.url(signedUrl).method(method, body).build();
    }

    private Response requestAction(Request request) throws SystemException {
        Call okhttpCall = client.newCall(request);
        try {
            return okhttpCall.execute();
        } catch (Exception e) {
            log.error("写入输出流异常:{}", e);
            // A ProtocolException maps to FSE509; every other failure of execute maps to FSE508.
            if (e instanceof ProtocolException) {
                throw new FspException(ExceptionEnum.FSE509.getCode(), ExceptionEnum.FSE509.getDesc());
            }
            throw new FspException(ExceptionEnum.FSE508.getCode(), ExceptionEnum.FSE508.getDesc());

        }
    }

    public void requestActionAsync(Request request, IResponseCallback callBack) throws SystemException {
        Call okhttpCall = client.newCall(request);
        okhttpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ioException) {
                log.error("无法连接目标服务器!", ioException);
                if (callBack != null) {
                    // Failures that happen before any response arrives reach the callback as
                    // FSE508; with a null callback they are only logged.
                    callBack.onFailure(new FspException(ExceptionEnum.FSE508.getCode(), ExceptionEnum.FSE508.getDesc()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (callBack != null) {
                        callBack.onResponse(response);
                    }
                } catch (Exception e) {
                    // An exception from the callback is rethrown as FSE508 on OkHttp's thread and
                    // is not passed to onFailure.
                    log.error("无法连接目标服务器!", e);
                    throw new FspException(ExceptionEnum.FSE508.getCode(), ExceptionEnum.FSE508.getDesc());
                } finally {
                    // The body source is closed after onResponse returns or throws, so the
                    // callback must finish reading the body before it returns.
                    if (response != null)
                    Util.closeQuietly(response.body().source());
                }
            }
        });
    }
}

/*
 * Uploads one request body by HTTP POST and returns the file identifier from the reply headers.
 * The constructor resolves key-store settings from CertUtil's customized config or
 * fspHttps.properties into this class's own static certContext, filling defaults for every setting
 * except the path. uploadFile checks the body and URL, picks a client with or without that
 * context, posts, and reads rtn_code and file_identity from the response headers.
 */
package com.daltalia.fsp.csdk.service.impl;

import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.transport.http.FSPCertContext;
import com.daltalia.fsp.common.transport.http.FSPHttpRequestClient;
import com.daltalia.fsp.common.utils.CertUtil;
import com.daltalia.fsp.common.utils.FSPCharUtil;
import com.daltalia.fsp.common.utils.StringUtils;
import com.daltalia.fsp.csdk.model.AbstractRequestModel;
import com.daltalia.fsp.csdk.service.IFileChannelUploadService;

import java.util.Map;

import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileChannelUploadServiceImpl implements IFileChannelUploadService {
    private static final Logger log = LoggerFactory.getLogger(FileChannelUploadServiceImpl.class);
    /**
     * TLS证书跟客户端请求对象
     */
    private static FSPCertContext certContext = null;

    /**
     * FileChannelUploadServiceImpl构造函数
     */
    public FileChannelUploadServiceImpl() {
        //从参数导入获取证书上下文参数
        Map<String, String> httpsParam = CertUtil.getCustomizedHttpsConfig();
        //如果从接口获取的证书参数列表为空，再从默认配置文件获取
        if (httpsParam != null && httpsParam.size() > 0) {
            // A non-empty interface map wins; null or empty falls back to the properties file.
            log.info("证书上下文参数来源于接口");
        } else {
            log.info("证书上下文参数来源于配置文件");
            // A null result here leaves certContext unchanged and only logs that two-way HTTPS is
            // off.
            httpsParam = CertUtil.getSimpleHttpsConfigFromFile("fspHttps.properties");
        }
        //当得到一个密钥配置列表时，创建密钥上下文
        if (null != httpsParam) {
            log.info("初始化证书上下文");
            String keyStorePath = httpsParam.get("keyStorePath");
            String password = httpsParam.get("password");
            String protocol = httpsParam.get("protocol");
            String keyStoreType = httpsParam.get("keyStoreType");
            String provider = httpsParam.get("provider");

            //先判断KeyStorePath
            if (keyStorePath == null || "".equals(keyStorePath)) {
                // A missing or empty keyStorePath fails construction with FSE106; the other four
                // keys have defaults.
                throw new FspException(ExceptionEnum.FSE106.getCode(), ExceptionEnum.FSE106.getDesc());
            }

            //若password为空，使用默认值 ""
            if (password == null || "".equals(password)) {
                password = "";
            }
            //若protocol为空，使用默认值 TLS
            if (protocol == null || "".equals(protocol)) {
                protocol = "TLS";
            }
            //若keyStoreType为空，使用默认值 PKCS12
            if (keyStoreType == null || "".equals(keyStoreType)) {
                keyStoreType = "PKCS12";
            }
            //若provider为空，使用默认值
            if (provider == null || "".equals(provider)) {
                // A map with only keyStorePath ends as password "", PKCS12, TLS and DEFAULT.
                provider = "DEFAULT";
            }
            // The field is static, so this context replaces the one every instance of this class
            // uses.
            certContext = new FSPCertContext(keyStorePath, password, keyStoreType, protocol, provider);
        } else {
            log.info("不启用双向HTTPS");
        }
    }

    /**
     * 上传文件
     *
     * @param request 请求信息
     * @return 返回文件ID
     */
    @Override
    public String uploadFile(AbstractRequestModel request) {
        //构建请求报文
        Map<String, Object> headerParam = request.getHeader();
        // The body is checked before the URL, so a request missing both fails with FSE517.
        Object body = request.getBody();
        //判断body是否为空
        if (body == null) {
            throw new FspException(ExceptionEnum.FSE517.getCode(), ExceptionEnum.FSE517.getDesc());
        }
        String uploadUrl = request.getRequestUrl();
        //判断上传URL是否为空
        if (StringUtils.isBlank(uploadUrl)) {
            // A null, empty or whitespace-only URL fails with FSE402 before any connection is
            // made.
            throw new FspException(ExceptionEnum.FSE402.getCode(), ExceptionEnum.FSE402.getDesc());
        }
        //定义客户端请求
        FSPHttpRequestClient fspHttpRequestClient = null;
        // The key-store client is chosen only if a context was built by the constructor.
        if (certContext != null) {
            fspHttpRequestClient = FSPHttpRequestClient.getInstance(certContext);
        } else {
            fspHttpRequestClient = FSPHttpRequestClient.getInstance();
        }
        //发送请求得到返回信息
        Response response = fspHttpRequestClient.sendRequest(uploadUrl, headerParam, body, "POST");
        // Only the status and headers are read, so the body is closed now and its connection freed.
        response.close();
        //解析响应信息
        //处理返回信息
        if (response.code() == FspCommonConstant.HTTP_CODE_200) {
            // Success needs both HTTP 200 and an rtn_code header of exactly FSI001.
            String rtnCode = response.header("rtn_code");
            //处理成功返回的情况
            if (rtnCode != null && rtnCode.equals("FSI001")) {
                // The identifier comes from the file_identity header and is null if that header is
                // absent.
                return response.header("file_identity");
            } else {
                //处理返回的错误码
                String rtnMsg = response.header("rtn_mesg");
                // The server's rtn_code becomes the exception code, with its decoded rtn_mesg as
                // the message.
                throw new FspException(rtnCode, FSPCharUtil.decode(rtnMsg));
            }
        } else {
            // Any non-200 status becomes FSE601 without reading the server's headers.
            throw new FspException(ExceptionEnum.FSE601.getCode(), ExceptionEnum.FSE601.getDesc());
        }

    }
}

/*
 * Downloads one file over HTTP GET and turns the reply headers into a DownloadFileResponseModel
 * whose stream reads straight from the response body. The constructor first resolves TLS key-store
 * settings, taken from CertUtil's customized config or else from fspHttps.properties, into the
 * static certContext. Each download then picks a client with or without that context, tags the
 * caller's headers with the MDC logid, and maps the status code plus the rtn_code header to either
 * a filled model or an FspException. Error paths close the response; the success path leaves it
 * open for the returned stream.
 */
package com.daltalia.fsp.csdk.service.impl;

import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.transport.http.FSPCertContext;
import com.daltalia.fsp.common.transport.http.FSPHttpRequestClient;
import com.daltalia.fsp.common.transport.http.HttpMethod;
import com.daltalia.fsp.common.utils.CertUtil;
import com.daltalia.fsp.common.utils.FSPCharUtil;
import com.daltalia.fsp.common.utils.StringUtils;
import com.daltalia.fsp.csdk.model.AbstractRequestModel;
import com.daltalia.fsp.csdk.model.AbstractResponseModel;
import com.daltalia.fsp.csdk.model.impl.DownloadFileResponseModel;
import com.daltalia.fsp.csdk.service.IFileChannelDownloadService;

import java.util.Map;

import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * 文件下载
 */
public class FileChannelDownloadServiceImpl implements IFileChannelDownloadService {
    private static final Logger log = LoggerFactory.getLogger(FileChannelDownloadServiceImpl.class);
    /**
     * TLS证书跟客户端请求对象
     */
    private static FSPCertContext certContext = null;


    /**
     * FileChannelDownloadServiceImpl构造函数
     */
    public FileChannelDownloadServiceImpl() {
        //从参数导入获取证书上下文参数
        Map<String, String> httpsParam = CertUtil.getCustomizedHttpsConfig();
        //如果从接口获取的证书参数列表为空，再从默认配置文件获取
        if (httpsParam != null && httpsParam.size() > 0) {
            // A non-empty map from the interface takes priority; a null or empty map falls through
            // to the properties file.
            log.info("证书上下文参数来源于接口");
        } else {
            log.info("证书上下文参数来源于配置文件");
            // If this lookup also yields null, certContext keeps whatever value it already held
            // and the else branch only logs that two-way HTTPS is off.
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
                // keyStorePath is the only required key: absent or empty fails construction with
                // FSE106 before any default is filled in.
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
                // With a map holding only keyStorePath, the context is built with password "",
                // type PKCS12, protocol TLS and provider DEFAULT.
                provider = "DEFAULT";
            }
            // certContext is static, so each constructor run that reaches here replaces the
            // context for every instance of this class.
            certContext = new FSPCertContext(keyStorePath, password, keyStoreType, protocol, provider);
        } else {
            log.info("不启用双向HTTPS");
        }
    }

    /**
     * 下载文件
     *
     * @param request     请求信息
     * @return 文件流等信息
     */
    @Override
    public AbstractResponseModel downLoadFile(AbstractRequestModel request) throws FspException {
        //MDC获取日志流水号
        String logId = MDC.get("logid");
        String requestUrl = request.getRequestUrl();
        Map<String, Object> headerParam = request.getHeader();
        // The caller's header map is changed in place; trns_id is null when the current thread has
        // no logid in the MDC.
        headerParam.put("trns_id", logId);
        //定义客户端请求
        FSPHttpRequestClient fspHttpRequestClient = null;
        // The client built with certContext is used whenever the constructor managed to create a
        // context; otherwise the default client is used.
        if (certContext != null) {
            fspHttpRequestClient = FSPHttpRequestClient.getInstance(certContext);
        } else {
            fspHttpRequestClient = FSPHttpRequestClient.getInstance();
        }
        //发送请求得到返回信息
        Response response = fspHttpRequestClient.sendRequest(requestUrl, headerParam, null, HttpMethod.GET.getCode());
        //处理返回信息
        String rtnCode = response.header("rtn_code");
        String rtnMessage = response.header("rtn_mesg");
        DownloadFileResponseModel responseModel = new DownloadFileResponseModel();
        //处理正确返回的情况
        if (response != null && response.code() == FspCommonConstant.HTTP_CODE_200) {
            // HTTP 200 alone is not success: the rtn_code header must be exactly FSI001, and any
            // other value becomes an FspException carrying the server's code.
            if (rtnCode != null && rtnCode.equals("FSI001")) {
                //设置返回stream流
                responseModel.setInputStream(response.body().byteStream());
                //处理转码
                String fileNameStr = response.header("file_name");
                // file_name is passed through FSPCharUtil.decode only when non-blank; a blank or
                // absent header gives "".
                String fileName = StringUtils.isNotBlank(fileNameStr) ? FSPCharUtil.decode(fileNameStr) : "";
                responseModel.setFileName(fileName);
                //依次设置返回报文信息
                responseModel.setFileMd5(response.header("file_md5"));
                // Content-Length must be present and numeric here, since Long.parseLong throws on
                // null or non-digit text.
                responseModel.setFileSize(Long.parseLong(response.header("Content-Length")));
                String totalSizeStr = response.header("Content-total-Length");
                // Content-total-Length is optional: blank or absent leaves totalSize null instead
                // of failing.
                responseModel.setTotalSize(StringUtils.isBlank(totalSizeStr) ? null : Long.parseLong(totalSizeStr));
                //处理大文件的情况
                String fileChunked = response.header("file_chunked");
                // Chunk fields are filled only when file_chunked is exactly "1", and then
                // file_chunk_num and file_chunk_total must both parse as ints; any other value
                // leaves them at the model's defaults.
                if (fileChunked != null && fileChunked.equals("1")) {
                    responseModel.setFileChunked(fileChunked);
                    responseModel.setFileChunkNum(Integer.parseInt(response.header("file_chunk_num")));
                    responseModel.setFileChunkTotal(Integer.parseInt(response.header("file_chunk_total")));
                }
                // The response stays open because the model's input stream reads from its body, so
                // the caller has to consume and close that stream.
                return responseModel;
                //处理错误返回的情况
            } else {
                // The server's message is decoded only when non-blank, then thrown with the
                // server's rtn_code.
                rtnMessage = StringUtils.isNotBlank(rtnMessage) ? FSPCharUtil.decode(rtnMessage) : "";
                response.close();
                throw new FspException(rtnCode, rtnMessage);
            }

        } else if (response != null && response.code() == FspCommonConstant.HTTP_CODE_404) {
            //判断是否是404，表示没有文件，标识请求关键字不存在
            response.close();
            // A 404 maps to FSE401 without looking at the reply headers.
            throw new FspException(ExceptionEnum.FSE401.getCode(), ExceptionEnum.FSE401.getDesc());
        } else {
            //其他情况，是具体错误了，表示由于参数、socket通道等原因列的错误
            response.close();
            // Any other status maps to FSE40X.
            throw new FspException(ExceptionEnum.FSE40X.getCode(), ExceptionEnum.FSE40X.getDesc());
        }

    }

}

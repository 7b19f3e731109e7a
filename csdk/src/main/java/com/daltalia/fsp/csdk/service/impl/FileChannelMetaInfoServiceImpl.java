/*
 * Sends file-metadata requests to the file service: one asks for a new file identifier, one reads
 * a file's attributes and one deletes a file. All three POST a form body "message=<reqMessage>" to
 * the request URL with the same three headers through the default client with no certificate
 * context, then read rtn_code and rtn_mesg from element 0 of the JSON "bodys" array. The
 * identifier and delete calls accept FSI001 or ISCC as success and throw the server's code
 * otherwise. The attribute call copies the server's code into its result without judging it and
 * returns null on a non-200 status. No state is shared between the calls apart from the logger.
 */
package com.daltalia.fsp.csdk.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.transport.http.FSPHttpRequestClient;
import com.daltalia.fsp.csdk.model.impl.MetaRequestModel;
import com.daltalia.fsp.csdk.model.impl.MetaResponseModel;
import com.daltalia.fsp.csdk.service.IFileChannelMetaInfoService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class FileChannelMetaInfoServiceImpl implements IFileChannelMetaInfoService {
    private static final Logger log = LoggerFactory.getLogger(FileChannelMetaInfoServiceImpl.class);

    /**
     * 获取文件标识
     *
     * @param metaRequestModel 报文请求参数
     * @return 文件标识信息
     */
    @Override
    public String generateFileIdentify(MetaRequestModel metaRequestModel) {
        // The MDC logid is sent as the trns_id header; it is null when the thread has set no
        // logid.
        String logId = MDC.get("logid");

        // The default instance is used, so these requests never use the key-store context that the
        // upload and download services build.
        FSPHttpRequestClient httpRequestClient = FSPHttpRequestClient.getInstance();

        //构建请求报文
        Map<String, Object> headerParam = new HashMap<>();
        headerParam.put("fsp_client", "fsp-channel-sdk/4.0.4");
        headerParam.put("trns_id", logId);
        // The form-encoded content type matches the "message=" body built below.
        headerParam.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        // 发送请求，得到响应信息
        String body = "message=" + metaRequestModel.getReqMessage();
        // The full request message is written to the info log.
        log.info("报文参数：{}", body);
        Response response = httpRequestClient.sendRequest(metaRequestModel.getRequestUrl(), headerParam, body, "POST");
        log.info("返回码：{}", response.code());
        //解析响应信息
        if (response.code() == FspCommonConstant.HTTP_CODE_200) {
            try {
                String responseStr = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(responseStr);
                // The reply must be a JSON object whose "bodys" array has at least one element;
                // only element 0 is read.
                String rtnCode = jsonObject.getJSONArray("bodys").getJSONObject(0).getString("rtn_code");
                String rtnMesg = jsonObject.getJSONArray("bodys").getJSONObject(0).getString("rtn_mesg");
                if ("FSI001".equals(rtnCode) || "ISCC".equals(rtnCode)) {
                    // The identifier sits under exts.file_identify of that first element.
                    String identify = jsonObject.getJSONArray("bodys").getJSONObject(0).getJSONObject("exts").getString("file_identify");
                    log.info("获取文件ID：{}", identify);
                    return identify;
                } else { // 错误码都抛出给客户端，由客户端处理
                    // This FspException is not caught by the IOException handler below, so it
                    // reaches the caller with the server's own code and message.
                    throw new FspException(rtnCode, rtnMesg);
                }
            } catch (IOException e) {
                log.error("获取文件ID失败！", e);
                // An IOException while reading the body is reported as FSE531.
                throw new FspException(ExceptionEnum.FSE531.getCode(), ExceptionEnum.FSE531.getDesc());
            }
        }
        // A non-200 status is reported with the same FSE531 code as a read failure.
        response.close();
        log.error("获取文件ID失败！");
        throw new FspException(ExceptionEnum.FSE531.getCode(), ExceptionEnum.FSE531.getDesc());
    }

    /**
     * 获取文件属性
     *
     * @param metaRequestModel 报文请求参数
     * @return 文件属性返回
     */
    @Override
    public MetaResponseModel getFileMeta(MetaRequestModel metaRequestModel) {
        String logId = MDC.get("logid");

        FSPHttpRequestClient httpRequestClient = FSPHttpRequestClient.getInstance();

        //构建请求报文
        Map<String, Object> headerParam = new HashMap<>();
        headerParam.put("fsp_client", "fsp-channel-sdk/4.0.4");
        headerParam.put("trns_id", logId);
        headerParam.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        // 发送请求，得到响应信息
        String body = "message=" + metaRequestModel.getReqMessage();
        log.info("报文参数：{}", body);
        Response response = httpRequestClient.sendRequest(metaRequestModel.getRequestUrl(), headerParam, body, "POST");
        //解析响应信息
        if (response.code() == FspCommonConstant.HTTP_CODE_200) {
            try {
                String responseStr = response.body().string();
                // Only element 0 of "bodys" is used; the rest of the reply is ignored.
                JSONObject rtnBody = JSONObject.parseObject(responseStr).getJSONArray("bodys").getJSONObject(0);
                MetaResponseModel metaResponseModel = new MetaResponseModel();
                // rtn_code is copied as is, so a failed lookup still returns a model and the
                // caller must check its rtnCode.
                metaResponseModel.setRtnCode(rtnBody.getString("rtn_code"));
                metaResponseModel.setRtnMessage(rtnBody.getString("rtn_mesg"));
                JSONObject exts = rtnBody.getJSONObject("exts");
                // exts is optional; when absent, md5 and chunk fields stay at the model's
                // defaults.
                if (exts != null) {
                    metaResponseModel.fileMd5 = exts.getString("file_md5");
                    metaResponseModel.fileChunked = exts.getString("file_chunked");
                    // getIntValue yields 0 when file_chunk_num is absent.
                    metaResponseModel.fileChunkNum = exts.getIntValue("file_chunk_num");
                }
                return metaResponseModel;
            } catch (IOException e) {
                log.error("数据转换失败",e);
                // A body read failure is reported as FSE505.
                throw new FspException(ExceptionEnum.FSE505.getCode(), ExceptionEnum.FSE505.getDesc());
            }
        }
        response.close();
        // Unlike the other two calls, a non-200 status returns null instead of throwing, so
        // callers must null-check.
        return null;
    }

    /**
     * 删除指定文件
     *
     * @param metaRequestModel 报文请求参数
     * @return 是否删除成功
     */
    @Override
    public boolean deleteFile(MetaRequestModel metaRequestModel) {
        //开启MDC日志跟踪
        String logId = MDC.get("logid");
        MDC.put("logid", logId);
        //获取FSP客户端
        FSPHttpRequestClient httpRequestClient = FSPHttpRequestClient.getInstance();

        //发起请求
        log.debug("fsp-service-sdk,发送文件删除请求到文件服务！");

        //构建请求报文
        Map<String, Object> headerParam = new HashMap<>();
        headerParam.put("fsp_client", "fsp-channel-sdk/4.0.4");
        headerParam.put("trns_id", logId);
        headerParam.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        String body = "message=" + metaRequestModel.getReqMessage();
        log.info("fsp-service-sdk,构造的报文参数：{}", body);
        //构建请求报文，并发送请求
        Response response = httpRequestClient.sendRequest(metaRequestModel.getRequestUrl(), headerParam, body, "POST");

        //解析返回意外的处理有问题，就认为异常了
        if (response.code() == FspCommonConstant.HTTP_CODE_200) {
            try {
                String responseStr = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(responseStr);
                String rtnCode = jsonObject.getJSONArray("bodys").getJSONObject(0).getString("rtn_code");
                String rtnMesg = jsonObject.getJSONArray("bodys").getJSONObject(0).getString("rtn_mesg");
                // Either FSI001 or ISCC counts as deleted; any other code is thrown.
                if (!"FSI001".equals(rtnCode) && !"ISCC".equals(rtnCode)) {
                    throw new FspException(rtnCode, rtnMesg);
                }
                log.debug("fsp-service-sdk,文件删除成功！");
                // The method never returns false: every failure path throws an FspException.
                return true;
            } catch (IOException e) {
                log.error("文件删除操作失败!", e);
                // A body read failure is reported as FSE544.
                throw new FspException(ExceptionEnum.FSE544.getCode(), ExceptionEnum.FSE544.getCode());
            }
        }
        log.error("文件删除操作失败!");
        // A non-200 status is also reported as FSE544.
        response.close();
        throw new FspException(ExceptionEnum.FSE544.getCode(), ExceptionEnum.FSE544.getCode());
    }
}

/*
 * Uploads local files to the storage channel and downloads them back, using a
 * FspFileChannelContext for the system code, endpoint URLs and chunk size, and three service
 * objects that send the requests. Files larger than the chunk size are uploaded as sequential
 * numbered chunks, each request passing on the identifier returned by the previous one; smaller
 * files go in one request carrying their MD5. Downloads write into a temporary file beside the
 * target and fetch the remaining chunks when the first response marks the file as chunked. The
 * result is then compared with the server's MD5 and only renamed over the target on a match. The
 * async methods wrap this client in future tasks, and most entry points add an MDC logid when none
 * is present so the log lines of one call share an id.
 */
package com.daltalia.fsp.csdk;

import com.daltalia.fsp.common.chunk.FileChunkInfo;
import com.daltalia.fsp.common.chunk.FileChunkUtils;
import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.digest.FileMd5Util;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.filetype.FileTypeUtil;
import com.daltalia.fsp.common.utils.CommonUtils;
import com.daltalia.fsp.common.utils.FSPFileUtil;
import com.daltalia.fsp.common.utils.FSPInputStreamUtil;
import com.daltalia.fsp.common.utils.StringUtils;
import com.daltalia.fsp.csdk.model.impl.DownloadFileRequestModel;
import com.daltalia.fsp.csdk.model.impl.DownloadFileResponseModel;
import com.daltalia.fsp.csdk.model.impl.MetaRequestModel;
import com.daltalia.fsp.csdk.model.impl.UploadFileRequestModel;
import com.daltalia.fsp.csdk.model.impl.UploadMultipartRequestModel;
import com.daltalia.fsp.csdk.service.IFileChannelDownloadService;
import com.daltalia.fsp.csdk.service.IFileChannelMetaInfoService;
import com.daltalia.fsp.csdk.service.IFileChannelUploadService;
import com.daltalia.fsp.csdk.service.impl.FileChannelDownloadServiceImpl;
import com.daltalia.fsp.csdk.service.impl.FileChannelMetaInfoServiceImpl;
import com.daltalia.fsp.csdk.service.impl.FileChannelUploadServiceImpl;
import com.daltalia.fsp.csdk.sync.AbstractFutureTask;
import com.daltalia.fsp.csdk.sync.ExecutorServiceFactory;
import com.daltalia.fsp.csdk.sync.impl.FileDownloadFutureTask;
import com.daltalia.fsp.csdk.sync.impl.FileUploadFutureTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * 文件调用渠道客户端
 */
public class FspFileChannelClient {

    private static final Logger log = LoggerFactory.getLogger(FspFileChannelClient.class);

    /**
     * Shared by every request builder below; supplies the system code, the upload, download and
     * meta URLs, and the chunk size used both to split uploads and to check a temp file for
     * resuming.
     */
    private FspFileChannelContext context;

    private IFileChannelUploadService uploadService;

    private IFileChannelDownloadService downloadService;

    private IFileChannelMetaInfoService metaService;

    /**
     * Obtained from the factory's getInstance; getExecutor hands out its ExecutorService.
     */
    private ExecutorServiceFactory executor = ExecutorServiceFactory.getInstance();

    /**
     * fsp文件渠道客户端
     *
     * @param fspChannelUrl 系统渠道地址
     * @param systemCode    系统访问编码
     */
    public FspFileChannelClient(String fspChannelUrl, String systemCode) {
        // This constructor takes the URL first and the code second, the reverse of the
        // three-argument one; fspServiceUrl is left unset here, and getMetaServiceURL builds on
        // it, so meta requests such as getFileIdentify rely on the three-argument form.
        context = new FspFileChannelContext();
        context.setSystemCode(systemCode);
        context.setFspChannelUrl(fspChannelUrl);
        uploadService = new FileChannelUploadServiceImpl();
        downloadService = new FileChannelDownloadServiceImpl();
        metaService = new FileChannelMetaInfoServiceImpl();
    }

    /**
     * fsp文件渠道客户端
     *
     * @param systemCode    系统访问编码
     * @param fspChannelUrl 系统渠道地址
     * @param fspServiceUrl 服务地址
     */
    public FspFileChannelClient(String systemCode, String fspChannelUrl, String fspServiceUrl) {
        // Delegates with the first two arguments put back into the two-argument order, then adds
        // the meta service base URL.
        this(fspChannelUrl, systemCode);
        context.setFspServiceUrl(fspServiceUrl);
    }

    /**
     * 文件上传，异步方式
     *
     * @param file 上传文件 upload file
     * @param type 文件存储平台类别  type of file storage， default value is QS
     * @return identify 唯一标识符  asynchronous file task
     */
    public AbstractFutureTask<String> uploadFileAsync(File file, FileStorPlatformType type) {
        // The logid is only added when blank, so an id the caller already put in the MDC is kept
        // for this call's log lines.
        if (StringUtils.isBlank(MDC.get("logid"))) {
            MDC.put("logid", CommonUtils.createUUID());
        }
        // No default is applied to a null type at this point; it is handed to the task as given.
        return new FileUploadFutureTask(this, file, type);
    }

    /**
     * 重载方法, 同步，快速上传
     *
     * @param file 上传文件 upload file
     * @param type 文件存储平台类别  type of file storage, default value is QS
     * @return identify 唯一标识符
     */
    public String uploadFile(File file, FileStorPlatformType type) {
        // No identifier is given, so a whole-file upload sends a null file identify and a chunked
        // one starts from an empty string.
        return execUploadFile(null, file, type);
    }

    /**
     * 同步，文件上传;
     * 文件大于分块大小时分块上传，否则整体上传;
     *
     * @param identify 上传操作返回的唯一标识符 identify
     * @param file     上传文件 upload file
     * @param type     文件存储平台类别  type of file storage，default value is QS
     * @return identity
     */
    private String execUploadFile(String identify, File file, FileStorPlatformType type) {

        if (StringUtils.isBlank(MDC.get("logid"))) {
            MDC.put("logid", CommonUtils.createUUID());
        }
        // A null type falls back to QS. The type is handed to uploadAllFile and uploadChunk, so
        // concurrent uploads through one client each keep their own.
        type = type != null ? type : FileStorPlatformType.QS;
        // Runs after the default is applied, so it checks the system code and upload URL before
        // any file is read or request sent.
        validate(type);
        // Only the chunk loop starts from this value; the whole-file branch below passes the
        // caller's identify unchanged.
        String fileIdentify = StringUtils.isBlank(identify) ? "" : identify;
        // Strictly greater: a file exactly one chunk size long is uploaded whole.
        if (isChunk(file)) {
            FileChunkInfo fileChunkInfo = FileChunkUtils.splitFile(file, context.getChunkSize());
            int chunks = fileChunkInfo.getChunks();
            for (int i = 0; i < chunks; i++) {
                // Chunk numbers are 1-based and sent in order; each call's returned identifier is
                // fed into the next, and the one from the last chunk is returned, so an exception
                // partway leaves this method with no identifier.
                fileIdentify = uploadChunk(file, chunks, i + 1, fileIdentify, type);
            }
        } else {
            fileIdentify = uploadAllFile(identify, file, type);
        }
        return fileIdentify;
    }

    /**
     * @param identify 唯一标识符
     * @param filePath 存储路径
     */
    @SuppressWarnings("unused")
    private void downLoadFile(String identify, String filePath) {
        DownloadFileResponseModel responseModel = sendDownloadRequest(identify);
        filePath = filePath + responseModel.getFileName();
        File file = new File(filePath);
        storFile(responseModel, file, file.length());
    }

    /**
     * 下载文件，异步方式
     *
     * @param identify 唯一标识符
     * @param file     保存路径 save path
     */
    public AbstractFutureTask<String> downloadFileAsync(String identify, File file) {
        if (StringUtils.isBlank(MDC.get("logid"))) {
            MDC.put("logid", CommonUtils.createUUID());
        }
        // The identify and file are not checked here; they are handed to the task as given.
        return new FileDownloadFutureTask(this, identify, file);
    }

    /**
     * @param identify 下载标识
     * @param file     文件路径  eg:C:\Users\Administrator\Desktop\fsp_test\temp_file.txt
     * @throws FspException ex
     */
    public void downLoadFile(String identify, File file) {

        if (StringUtils.isBlank(MDC.get("logid"))) {
            MDC.put("logid", CommonUtils.createUUID());
        }
        // A blank identify fails with FSE802 before any directory is created.
        if (StringUtils.isBlank(identify)) {
            log.error("文件唯一标识不能为空!");
            throw new FspException(ExceptionEnum.FSE802.getCode(), ExceptionEnum.FSE802.getDesc());
        }

        // getAbsoluteFile gives a relative name such as temp_file.txt a parent in the working
        // directory; missing parent directories are created, and a failed mkdirs ends with FSE803.
        if (file == null || StringUtils.isBlank(file.toString())) {
            log.error("文件下载，文件指定的目录为空异常!");
            throw new FspException(ExceptionEnum.FSE801.getCode(), ExceptionEnum.FSE801.getDesc());
        } else if (!file.getAbsoluteFile().getParentFile().exists()) {
            boolean pFlag = file.getAbsoluteFile().getParentFile().mkdirs();
            if (!pFlag) {
                log.error("文件存储失败，文件存储盘符不存在!");
                throw new FspException(ExceptionEnum.FSE803.getCode(), ExceptionEnum.FSE803.getDesc());
            }
        }
        // The first request carries no chunk fields; its response supplies the expected MD5, total
        // size, chunked flag, chunk count and the body of the first part.
        DownloadFileResponseModel responseModel = sendDownloadRequest(identify);
        String md5 = responseModel.getFileMd5();
        log.debug("文件MD5值：{}", md5);
        long totalSize = responseModel.getTotalSize();
        // Only the exact value "1" selects the chunked path; any other or blank value is treated
        // as a single-body file.
        if (StringUtils.isNotBlank(responseModel.getFileChunked()) && responseModel.getFileChunked().equals("1")) {
            // The temporary file sits in the target's own directory, named from the target name
            // plus the current time, a random number and .tmp, so the final renameTo moves it
            // within one directory.
            String tempFilePath = file.getAbsoluteFile().getParent() + File.separator + file.getName() + CommonUtils.getCurrSystemTime() + Math.random() + ".tmp";
            File tempFile = new File(tempFilePath);
            long currFileLength = tempFile.length();
            //起始下载分块序号
            int index = 2;
            if (currFileLength != 0 && isChunk(tempFile)) {
                FileChunkInfo fileChunkInfo = FileChunkUtils.splitFile(tempFile, context.getChunkSize());
                int chunks = fileChunkInfo.getChunks();

                // Resume only when the temp file holds whole chunks: with 3 chunks of chunkSize
                // and a length of exactly 3 × chunkSize the loop starts at chunk 4; any other
                // length means a partial chunk, so the file is deleted and rewritten from the
                // first response.
                if (chunks * fileChunkInfo.getChunkSize() == currFileLength) {
                    index = chunks + 1;
                } else {
                    tempFile.delete();
                    storFile(responseModel, new File(tempFilePath), totalSize);
                }
            } else {
                tempFile.delete();
                storFile(responseModel, new File(tempFilePath), totalSize);
            }
            // Requests chunks from index through chunkTotal inclusive; with chunkTotal 5 and index
            // 2 that is chunks 2, 3, 4 and 5, each written to the same temp path with the
            // whole-file total size.
            int chunkTotal = responseModel.getFileChunkTotal();
            for (int i = index; i < chunkTotal + 1; i++) {
                Map<String, Object> extMap = new HashMap<String, Object>();
                extMap.put("file_chunked", "1");
                extMap.put("file_chunk_num", i);
                extMap.put("file_chunk_total", chunkTotal);
                DownloadFileResponseModel multiResponseModel = sendDownloadRequest(identify, extMap);
                storFile(multiResponseModel, new File(tempFilePath), totalSize);
            }
            //MD5完整性校验
            if (completeValid(md5, new File(tempFilePath))) {
                completeDownload(new File(tempFilePath), file);
            } else {
                log.error("文件下载，文件Md5校验失败");
                throw new FspException(ExceptionEnum.FSE530.getCode(), ExceptionEnum.FSE530.getDesc());
            }
        } else {
            String tempFile = file.getAbsoluteFile().getParent() + File.separator + file.getName() + CommonUtils.getCurrSystemTime() + Math.random() + ".tmp";
            // Single-body path: the whole file arrives in the first response, so it is stored and
            // verified with no further requests.
            storFile(responseModel, new File(tempFile), totalSize);
            if (completeValid(md5, new File(tempFile))) {
                completeDownload(new File(tempFile), file);
            } else {
                log.error("文件下载，文件Md5校验失败");
                throw new FspException(ExceptionEnum.FSE530.getCode(), ExceptionEnum.FSE530.getDesc());
            }
        }
    }

    /**
     * 删除文件
     *
     * @param identify 文件唯一标识
     */
    @SuppressWarnings("unused")
    private void deleteFile(String identify) {
        if (StringUtils.isBlank(MDC.get("logid"))) {
            MDC.put("logid", CommonUtils.createUUID());
        }
        if (StringUtils.isBlank(identify)) {
            log.error("必填参数为空异常!");
            throw new FspException(ExceptionEnum.FSE501.getCode(), ExceptionEnum.FSE501.getDesc());
        }
        MetaRequestModel metaRequestModel = new MetaRequestModel();
        metaRequestModel.setRequestUrl(context.getMetaServiceURL());
        Map<String, Object> exts = new HashMap<String, Object>();
        log.info("文件ID为：{}", identify);
        exts.put("access_secret_key", context.getSystemCode());
        exts.put("file_identity", identify);
        metaRequestModel.setExts(exts);
        metaRequestModel.setMsgType("fsp.002.004");
        metaService.deleteFile(metaRequestModel);
    }

    /**
     * 获取唯一标识符
     *
     * @param type 存储平台
     * @return result 返回结果
     */
    public String getFileIdentify(FileStorPlatformType type) {
        // Asks the meta service for a fresh identifier with message type fsp.002.007, sending the
        // platform code (QS when type is null); unlike uploads it does not run validate, and its
        // URL comes from fspServiceUrl.
        if (StringUtils.isBlank(MDC.get("logid"))) {
            MDC.put("logid", CommonUtils.createUUID());
        }
        MetaRequestModel metaRequestModel = new MetaRequestModel();
        metaRequestModel.setRequestUrl(context.getMetaServiceURL());
        Map<String, Object> exts = new HashMap<String, Object>();
        exts.put("stor_platform_type", type == null ? FileStorPlatformType.QS.getCode() : type.getCode());
        metaRequestModel.setExts(exts);
        metaRequestModel.setMsgType("fsp.002.007");
        return metaService.generateFileIdentify(metaRequestModel);
    }

    /**
     * Builds a plain request with no chunk fields, so it asks for the first or only part.
     */
    private DownloadFileResponseModel sendDownloadRequest(String identify) {
        DownloadFileRequestModel request = new DownloadFileRequestModel();
        request.setFileIdentify(identify);
        request.setRequestUrl(context.getDownLoadServiceURL());
        request.setSendTime(new Date());
        request.setSystemCode(context.getSystemCode());
        return (DownloadFileResponseModel) downloadService.downLoadFile(request);
    }

    /**
     * Copies only the known keys from extMap, converting each through String.valueOf; sys_code
     * overrides the context's system code, and a Content-Length or chunk value that is not a
     * number throws NumberFormatException.
     */
    private DownloadFileResponseModel sendDownloadRequest(String identify, Map<String, Object> extMap) {
        DownloadFileRequestModel request = new DownloadFileRequestModel();
        request.setFileIdentify(identify);
        request.setRequestUrl(context.getDownLoadServiceURL());
        request.setSendTime(new Date());
        request.setSystemCode(context.getSystemCode());
        if (extMap != null) {
            if (extMap.containsKey("sys_code")) {
                request.setSystemCode(String.valueOf(extMap.get("sys_code")));
            }
            if (extMap.containsKey("Content-Length")) {
                request.setPartSize(Long.parseLong(String.valueOf(extMap.get("Content-Length"))));
            }
            if (extMap.containsKey("file_chunked")) {
                request.setFileChunked(String.valueOf(extMap.get("file_chunked")));
            }
            if (extMap.containsKey("file_chunk_total")) {
                request.setFileChunkTotal(Integer.parseInt(String.valueOf(extMap.get("file_chunk_total"))));
            }
            if (extMap.containsKey("file_chunk_num")) {
                request.setFileChunkNum(Integer.parseInt(String.valueOf(extMap.get("file_chunk_num"))));
            }
        }
        return (DownloadFileResponseModel) downloadService.downLoadFile(request);
    }

    private void storFile(DownloadFileResponseModel responseModel, File file, long totalSize) {
        //获取文件流
        InputStream is = responseModel.getInputStream();
        // The response stream and the whole-file totalSize, not the size of this part, are passed
        // to FSPFileUtil.storeFile.
        FSPFileUtil.storeFile(is, file, totalSize);
    }

    /**
     * The existing target is removed first because File.renameTo may fail when the destination
     * already exists on some platforms. A target that cannot be replaced fails the download.
     */
    private void completeDownload(File oldFile, File newFile) {
        if (newFile.exists()) {
            newFile.delete();
        }
        // When the old target could not be deleted or the move fails, renameTo returns false and
        // the temp file is left where it is.
        if (!oldFile.renameTo(newFile)) {
            log.error("文件下载，临时文件无法替换目标文件：{}", newFile);
            throw new FspException(ExceptionEnum.FSE553.getCode(), ExceptionEnum.FSE553.getDesc());
        }
    }

    private boolean completeValid(String md5, File file) {
        // Returns false when the expected MD5 is blank or the file is missing or a directory, so a
        // response without an MD5 ends in FSE530; String.equals is case-sensitive, so both sides
        // must use the same hex form.
        if (StringUtils.isNotBlank(md5) && file.exists() && file.isFile()) {
            String newMd5 = FileMd5Util.getMD5(file);
            if (md5.equals(newMd5)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private String uploadAllFile(String fileIdentify, File file, FileStorPlatformType type) {
        if (StringUtils.isBlank(MDC.get("logid"))) {
            MDC.put("logid", CommonUtils.createUUID());
        }

        // A file rejected by validateFile fails with FSE517 before its MD5 is read.
        if (!FSPFileUtil.validateFile(file)) {
            log.error("文件上传，文件为空异常!");
            throw new FspException(ExceptionEnum.FSE517.getCode(), ExceptionEnum.FSE517.getDesc());
        }
        UploadFileRequestModel request = new UploadFileRequestModel();
        request.setStorPlatformType(type);
        request.setRequestUrl(context.getUploadServiceURL());
        request.setSystemCode(context.getSystemCode());
        request.setFileName(file.getName());
        request.setFileSize(file.length());
        request.setContentType(FileTypeUtil.getMimeType(file));
        // The body is the whole file, so one MD5 serves as both the file MD5 and the content MD5.
        String md5 = FileMd5Util.getMD5(file);
        request.setFileMd5(md5);
        request.setContentMd5(md5);
        request.setFile(file);
        request.setFileIdentify(fileIdentify);

        return uploadService.uploadFile(request);
    }

    /**
     * Checks run in the order type, system code, upload URL, and the first failure throws its own
     * code: FSE529, FSE537 or FSE527.
     */
    private void validate(FileStorPlatformType type) {
        if (type == null) {
            log.error("文件存储平台类别参数为空异常!");
            throw new FspException(ExceptionEnum.FSE529.getCode(), ExceptionEnum.FSE529.getDesc());
        }
        if (StringUtils.isBlank(context.getSystemCode())) {
            log.error("系统访问码参数为空异常!");
            throw new FspException(ExceptionEnum.FSE537.getCode(), ExceptionEnum.FSE537.getDesc());
        }
        if (StringUtils.isBlank(context.getUploadServiceURL())) {
            log.error("上传地址参数为空异常!");
            throw new FspException(ExceptionEnum.FSE527.getCode(), ExceptionEnum.FSE527.getDesc());
        }
    }

    /**
     * blockSize receives the total chunk count from execUploadFile and is sent as the total
     * blocks; index is the 1-based chunk number.
     */
    private String uploadChunk(File file, int blockSize, int index, String fileIdentify, FileStorPlatformType type) {
        // The cast to long before multiplying keeps large offsets from overflowing int; for index
        // 3 the offset is 2 × chunkSize.
        long offset = (long) (index - 1) * context.getChunkSize();
        InputStream inputstream = FileChunkUtils.getPositionInput(file, offset, context.getChunkSize());
        // The chunk is buffered in memory so it can be read twice, once for its MD5 and once as
        // the request body, each through a fresh stream over the same bytes.
        ByteArrayOutputStream bos = FSPInputStreamUtil.changeByteArrayOutputStream(inputstream);
        inputstream = FSPInputStreamUtil.getInputStream(bos);

        //获取用于计算MD5的流
        InputStream md5InputStream = FSPInputStreamUtil.getInputStream(bos);
        String contentMd5 = FileMd5Util.getMD5(md5InputStream);
        long partSize = 0L;

        try {
            // The buffered stream's available count becomes the part size, so the final chunk
            // reports its shorter length.
            partSize = inputstream.available();
        } catch (IOException e) {
            log.error("数据长度读取失败！", e);
            throw new FspException(ExceptionEnum.FSE505.getCode(), ExceptionEnum.FSE505.getDesc());
        }
        UploadMultipartRequestModel request = new UploadMultipartRequestModel();
        // Every chunk request carries the whole-file MD5, computed here by reading the entire file
        // once per chunk.
        request.setFileMd5(FileMd5Util.getMD5(file));
        request.setContentMd5(contentMd5);
        request.setInputStream(inputstream);
        request.setRequestUrl(context.getUploadServiceURL());
        request.setSystemCode(context.getSystemCode());
        request.setTotalBlocks(blockSize);
        request.setIndex(index);
        request.setFileName(file.getName());
        request.setContentType(FileTypeUtil.getMimeType(file));
        request.setFileSize(file.length());
        request.setPartSize(partSize);
        request.setStorPlatformType(type);
        request.setFileIdentify(fileIdentify);

        return uploadService.uploadFile(request);

    }

    /**
     * The same test decides chunked upload and whether an existing temp file is checked for
     * resuming a download.
     */
    private boolean isChunk(File file) {
        //文件大小大于1M，规划是否需要分块
        return file.length() > context.getChunkSize();

    }

    /**
     * Exposes the executor held by the factory instance.
     */
    public ExecutorService getExecutor() {
        return executor.getExecutor();
    }
}

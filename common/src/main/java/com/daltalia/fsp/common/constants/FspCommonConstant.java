/*
 * Holds shared values: charset and parameter names, HTTP timeouts and status codes, chunk and
 * buffer sizes, service codes, and a set of field-length limits. The limits are public static and
 * not final. Each starts at a default and is overwritten once, when the class is first
 * initialized, by the static block reading the classpath resource fspCommConfig.properties.
 * Readers of a limit see the configured value, but the final NUM_* constants keep the defaults.
 * Edits to the file after initialization have no effect on a class that is already loaded.
 */
package com.daltalia.fsp.common.constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: FSP包内公共变量
 */
public class FspCommonConstant {
    /**
     * This is declared before the static block so the logger exists when the block's error paths
     * run. Static initializers execute in the order they appear in the file.
     */
    private static final Logger log = LoggerFactory.getLogger(FspCommonConstant.class);
    public final static String CODE_UTF_8 = "UTF-8";
    public final static String PARAM_KEY_FILE = "File";
    public final static String PARAM_KEY_INPUTSTREAM = "Input-Stream";
    /**
     * 文件传输连接超时时间
     */
    public static final int HTTPCLIENT_CONNECTION_TIME_OUT = 60;
    /**
     * 文件传输读取超时时间
     */
    public static final int HTTPCLIENT_READ_TIME_OUT = 100;
    /**
     * 文件传输写入超时时间
     */
    public static final int HTTPCLIENT_WRITE_TIME_OUT = 100;

    //无操作结果的返回码
    public final static String RTN_CODE_SUCCESS = "FSI001";
    //ISCC返回验证成功码
    public final static String RTN_CODE_SUCCESS_ISCC = "ISCC";

    /**
     * 1024 * 1024 is int arithmetic giving 1,048,576 bytes, widened to long. It fits without
     * overflow.
     */
    public final static long CHUNK_SIZE = 1024 * 1024;

    /**
     * HTTP请求状态码200
     */
    public final static int HTTP_CODE_200 = 200;
    public final static int HTTP_CODE_404 = 404;
    /**
     * 服务内部异常
     */
    public final static int HTTP_CODE_500 = 500;

    /**
     * Read buffer size used by FileChunkUtils.getPositionInput and FileMd5Util.getMD5. Each read
     * copies at most this many bytes.
     */
    public final static int BUFFER_BYTE_LENGTH = 4096;

    /**
     * This 1024-byte size is a quarter of BUFFER_BYTE_LENGTH and is a separate value from it.
     */
    public final static int BUFFER_BYTELE = 1024;
    /**
     * 默认文件存储目录
     */
    public final static String DEFAULT_FILE_DIRECTOR = "";

    /**
     * 默认访问秘钥
     */
    public final static String DEFAULT_SECRET_ACCESS_KEY = "FSP_CHANNEL";
    /**
     * 文件编号加密时前缀位数
     */
    public final static int PREFIX_NUM = 2;
    /**
     * 文件编号加密时连接符
     */
    public final static String LINK_SYMBOL = "_";
    /**
     * fsp请求数据
     */
    public final static String SERVICE_DELETE = "fsp.002.004";
    /**
     * SERVICE_DELETE above equals FSPValueConstant.DELETE_FILELOG_MSG_TYPE; both are
     * "fsp.002.004".
     */
    public final static String SERVICE_GETFID = "fsp.002.007";
    /**
     * 秘钥
     */
    public final static String SECRET_KEY = "com.daltalia.fsp.aescryptor.key";
    public final static String SECRET_MD5 = "MD5";
    /**
     * 桶的分区
     */
    public final static String PART_SIZE = "0";

    /**
     * These fixed numbers equal the default limits below: 35 for system code, file MD5, identify
     * and secret key; 40 for trns id and file id; 64 for token; 225 for file name; and 128 for the
     * directory. Being final, they are inlined at compile time and stay the same when the
     * properties file overrides a limit.
     */
    public final static int NUM_0 = 0;
    public final static int NUM_35 = 35;
    public final static int NUM_40 = 40;
    public final static int NUM_64 = 64;
    public final static int NUM_225 = 225;
    public final static int NUM_128 = 128;
    /**
     * 自定义字段长度变量值
     */
    public static int trnsIdMin = 0;

    /**
     * Each limit is a default that the static block may replace. The block runs after these
     * initializers because it comes later in the file. Moving it above them would let these
     * defaults overwrite the configured values.
     */
    public static int trnsIdMax = 40;

    public static int systemCodeMin = 0;

    public static int systemCodeMax = 35;

    public static int tokenMin = 0;

    public static int tokenMax = 64;

    public static int fileNameMin = 0;

    public static int fileNameMax = 225;

    public static int fileMd5Min = 0;

    public static int fileMd5Max = 35;

    public static int fileIdMin = 0;

    public static int fileIdMax = 40;

    /**
     * fileIdentify has no min and max pair; the property file_identify sets it directly.
     */
    public static int fileIdentify = 35;

    public static int secretAccessKeyMin = 0;

    public static int secretAccessKeyMax = 35;

    /**
     * The store directory has only a maximum, set by the property store_dirctory_max.
     */
    public static int storDirctoryMax = 128;


    static {
        ClassLoader classLoader = FspCommonConstant.class.getClassLoader();
        // The file is looked up on the classpath, and try-with-resources closes the stream
        // whatever happens. Without the file, every limit keeps its default.
        try (InputStream configFileInputStream = classLoader.getResourceAsStream("fspCommConfig.properties")) {
            Properties config = new Properties();
            // A missing resource gives a null stream. The Properties object then stays empty,
            // every getProperty below returns null, and all limits keep their defaults with
            // nothing logged.
            if (configFileInputStream != null) {
                config.load(configFileInputStream);
            }
            // Every key follows the same pattern. If it is absent, the default stays; a parseable
            // int replaces the default; anything else logs an error and keeps the default. For
            // example, trns_id_max=50 sets trnsIdMax to 50, while trns_id_max=fifty logs and keeps
            // 40. Properties.load strips leading whitespace from values but keeps trailing spaces,
            // and parseInt rejects those.
            String trnsIdMinlen = config.getProperty("trns_id_min");
            if (trnsIdMinlen != null) {
                try {
                    trnsIdMin = Integer.parseInt(trnsIdMinlen);
                } catch (NumberFormatException e) {
                    log.error("自定义TRNS_ID_MIN[{}]格式错误", trnsIdMinlen);
                }
            }

            String trnsIdMaxLen = config.getProperty("trns_id_max");
            if (trnsIdMaxLen != null) {
                try {
                    trnsIdMax = Integer.parseInt(trnsIdMaxLen);
                } catch (NumberFormatException e) {
                    log.error("自定义TRNS_ID_MAX[{}]格式错误", trnsIdMaxLen);
                }
            }
            String sysCodMin = config.getProperty("system_code_min");
            if (sysCodMin != null) {
                try {
                    systemCodeMin = Integer.parseInt(sysCodMin);
                } catch (NumberFormatException e) {
                    log.error("自定义SYSTEM_CODE_MIN[{}]格式错误", sysCodMin);
                }
            }
            String sysCodMax = config.getProperty("system_code_max");
            if (sysCodMax != null) {
                try {
                    systemCodeMax = Integer.parseInt(sysCodMax);
                } catch (NumberFormatException e) {
                    log.error("自定义SYSTEM_CODE_MAX[{}]格式错误", sysCodMax);
                }
            }
            String tokenMinLen = config.getProperty("token_min");
            if (tokenMinLen != null) {
                try {
                    tokenMin = Integer.parseInt(tokenMinLen);
                } catch (NumberFormatException e) {
                    log.error("自定义TOKEN_MIN[{}]格式错误", tokenMinLen);
                }
            }
            String tokenMaxLen = config.getProperty("token_max");
            if (tokenMaxLen != null) {
                try {
                    tokenMax = Integer.parseInt(tokenMaxLen);
                } catch (NumberFormatException e) {
                    log.error("自定义TOKEN_MAX[{}]格式错误", tokenMaxLen);
                }
            }
            String fileNameMinLen = config.getProperty("file_name_min");
            if (fileNameMinLen != null) {
                try {
                    fileNameMin = Integer.parseInt(fileNameMinLen);
                } catch (NumberFormatException e) {
                    log.error("自定义FILE_NAME_MIN[{}]格式错误", fileNameMinLen);
                }
            }
            String fileNameMaxLen = config.getProperty("file_name_max");
            if (fileNameMaxLen != null) {
                try {
                    fileNameMax = Integer.parseInt(fileNameMaxLen);
                } catch (NumberFormatException e) {
                    log.error("自定义FILE_NAME_MAX[{}]格式错误", fileNameMaxLen);
                }
            }
            String filemd5Min = config.getProperty("filemd5_min");
            if (filemd5Min != null) {
                try {
                    fileMd5Min = Integer.parseInt(filemd5Min);
                } catch (NumberFormatException e) {
                    log.error("自定义FILEMD5_MIN[{}]格式错误", filemd5Min);
                }
            }
            String filemd5Max = config.getProperty("filemd5_max");
            if (filemd5Max != null) {
                try {
                    fileMd5Max = Integer.parseInt(filemd5Max);
                } catch (NumberFormatException e) {
                    log.error("自定义FILEMD5_MAX[{}]格式错误", filemd5Max);
                }
            }
            String fileIdMinStr = config.getProperty("file_id_min");
            if (fileIdMinStr != null) {
                try {
                    fileIdMin = Integer.parseInt(fileIdMinStr);
                } catch (NumberFormatException e) {
                    log.error("自定义FILE_ID_MIN[{}]格式错误", fileIdMinStr);
                }
            }
            String fileIdMaxStr = config.getProperty("file_id_max");
            if (fileIdMaxStr != null) {
                try {
                    fileIdMax = Integer.parseInt(fileIdMaxStr);
                } catch (NumberFormatException e) {
                    log.error("自定义FILE_ID_MAX[{}]格式错误", fileIdMaxStr);
                }
            }
            // The key file_identify is the same string as FSPKeyConstant.HEADER_KEY_FILE_IDENTIFY,
            // but here it names a length setting in the properties file.
            String fileIdentifyStr = config.getProperty("file_identify");
            if (fileIdentifyStr != null) {
                try {
                    fileIdentify = Integer.parseInt(fileIdentifyStr);
                } catch (NumberFormatException e) {
                    log.error("自定义FILE_IDENTIFY[{}]格式错误", fileIdentifyStr);
                }
            }
            String secAccKeyMin = config.getProperty("secret_access_key_min");
            if (secAccKeyMin != null) {
                try {
                    secretAccessKeyMin = Integer.parseInt(secAccKeyMin);
                } catch (NumberFormatException e) {
                    log.error("自定义SECRET_ACCESS_KEY_MIN[{}]格式错误", secAccKeyMin);
                }
            }
            String secAccKeyMax = config.getProperty("secret_access_key_max");
            if (secAccKeyMax != null) {
                try {
                    secretAccessKeyMax = Integer.parseInt(secAccKeyMax);
                } catch (NumberFormatException e) {
                    log.error("自定义SECRET_ACCESS_KEY_MAX[{}]格式错误", secAccKeyMax);
                }
            }
            String storeDirLength = config.getProperty("store_dirctory_max");
            if (storeDirLength != null) {
                try {
                    storDirctoryMax = Integer.parseInt(storeDirLength);
                } catch (NumberFormatException e) {
                    log.error("自定义STORE_DIRCTORY_MAX[{}]格式错误", storeDirLength);
                }
            }
        } catch (IOException e) {
            // The IOException can only come from load or from closing the stream. If load fails,
            // no limit has been parsed yet and all keep their defaults. If close fails, every
            // value parsed above is already stored. Either way it is logged at info level and
            // class initialization goes on.
            log.info("没有自定义配置", e);
        }
    }
}

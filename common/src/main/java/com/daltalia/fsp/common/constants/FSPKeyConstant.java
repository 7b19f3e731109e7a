/*
 * Collects the string keys the package uses for request and response headers, body parameters and
 * single-sign-on fields, along with a few fixed values that go with some of them. The header and
 * parameter groups overlap in value: "Content-Length", "file_identify" and "access_system_id" each
 * appear under two names. Changing one of these constants therefore does not change its twin.
 * Every member from FUNC_CODE onward is static but not final.
 */
package com.daltalia.fsp.common.constants;

/**
 * @Description: FSP包内公共变量
 */
public class FSPKeyConstant {
    /**
     * 访问渠道id
     */
    public final static String HEADER_KEY_ACCESS_SYSTEM_ID = "access_system_id";
    /**
     * 存储平台类型
     */
    public final static String HEADER_KEY_STOR_PLATFORM_TYPE = "stor_platform_type";
    /**
     * 渠道系统秘钥
     */
    public final static String HEADER_KEY_SECRET_ACCESS_KEY = "secret_access_key";
    /**
     * 渠道系统id
     */
    public final static String HEADER_KEY_SYSTEM_CODE = "sys_code";
    /**
     * 系统内文件编号
     */
    public final static String HEADER_KEY_FILE_IDENTITY = "file_identity";
    /**
     * 系统内文件编号
     */
    public final static String HEADER_KEY_FILE_IDENTIFY = "file_identify";
    /**
     * token
     */
    public final static String HEADER_KEY_TOKEN = "token";
    /**
     * 文件名
     */
    public final static String HEADER_KEY_FILE_NAME = "file_name";
    /**
     * 是否分片传输
     */
    public final static String HEADER_KEY_FILE_CHUNKED = "file_chunked";
    /**
     * 当前分片大小
     */
    public final static String HEADER_KEY_FILE_SIZE = "Content-Length";
    /**
     * 渠道使用的文件大小标识
     */
    public final static String HEADER_KEY_CHANNEL_FILE_SIZE = "file_size";

    /**
     * 文件总大小
     */
    public final static String HEADER_KEY_FILE_TOTAL_SIZE = "Content-total-Length";

    /**
     * 文件总分片数
     */
    public final static String HEADER_KEY_FILE_CHUNK_TOTAL = "file_chunk_total";
    /**
     * 文件当前分片数
     */
    public final static String HEADER_KEY_FILE_CHUNK_NUM = "file_chunk_num";
    /**
     * 文件总MD5
     */
    public final static String HEADER_KEY_FILE_MD5 = "file_md5";
    /**
     * 文件当前分片MD5
     */
    public final static String HEADER_KEY_CONTENT_MD5 = "content_md5";
    /**
     * 文件存储目录
     */
    public final static String HEADER_KEY_STORE_DIRCTORY = "store_dirctory";

    /**
     * 命名空间
     */
    public final static String HEADER_KEY_BUCKET_NAME = "bucket_name";
    /**
     * 文件格式
     */
    public final static String HEADER_KEY_FILE_TYPE = "file_type";
    /**
     * 传输开始时间
     */
    public final static String HEADER_START_TIME = "start_time";
    /**
     * 返回内容格式
     */
    public final static String HEADER_PARAM_KEY_CONTENTTYPE = "Content-Type";


    /**
     * 响应中body长度标识
     */
    public final static String PARAM_KEY_CONTENT_LENGTH = "Content-Length";
    public final static String PARAM_KEY_FSP_CLIENT = "fsp_client";

    /**
     * The return code and message keys form a pair. The message key's value is "rtn_mesg", so a
     * lookup with "rtn_message" finds nothing.
     */
    public final static String PARAM_KEY_RTN_CODE = "rtn_code";
    public final static String PARAM_KEY_RTN_MESSAGE = "rtn_mesg";
    public final static String PARAM_KEY_TRNS_ID = "trns_id";
    /**
     * This is the key for the sender language. The value that goes with it, "zh-CN", is
     * SENDER_LANG_VAL near the end of the class.
     */
    public final static String SENDER_LANG = "sender_lang";
    public final static String PARAM_KEY_LOG_ID = "logid";
    public final static String PARAM_KEY_FILE_STATUS = "file_status";
    public final static String PARAM_KEY_FILE_ID = "file_id";
    /**
     * This is the same string as HEADER_KEY_FILE_IDENTIFY. HEADER_KEY_FILE_IDENTITY is the
     * distinct "file_identity", and the two spellings are separate keys that never match each
     * other.
     */
    public final static String PARAM_KEY_FILE_IDENTIFY = "file_identify";
    public final static String PARAM_KEY_FILE_STORE_TYPE = "file_store_type";
    public final static String PARAM_KEY_OPTION_TYPE = "option_type";
    public final static String PARAM_KEY_OPTION_OBJECT_TYPE = "option_object_type";
    public final static String PARAM_KEY_OPTION_OBJECT_IDENTIFY = "option_object_identify";
    public final static String PARAM_KEY_OPTION_TIME = "option_time";
    public final static String PARAM_KEY_CONSUME_TIME = "consume_time";
    public final static String PARAM_KEY_ZONE = "zone";
    public final static String PARAM_KEY_DEFAULT_STORE_TYPE = "default_store_type";

    public final static String PARAM_KEY_SYSTEM_NAME = "sys_name";
    //上传文件类型
    public final static String PARAM_KEY_UPLOAD_FILE_TYPES = "upload_file_types";
    //渠道系统ID列表
    public final static String PARAM_KEY_ACCESS_SYSTEM_IDS = "access_system_ids";

    //渠道系统ID
    public final static String PARAM_KEY_ACCESS_SYSTEM_ID = "access_system_id";

    public final static String PARAM_KEY_LIMIT_SIZE = "limit_size";

    public final static String PARAM_KEY_SECRET_ID = "secret_id";

    /**
     * Three different strings name an access secret: "secret_access_key" for the header,
     * "access_secret_key" here, and "secret_id" just above. A lookup only succeeds with the exact
     * key the map was filled with.
     */
    public final static String PARAM_KEY_ACCESS_SECRET_KEY = "access_secret_key";

    public final static String PARAM_KEY_TASK_NAME = "task_name";

    public final static String PARAM_KEY_TASK_CYCLE_NUM = "task_cycle_num";

    public final static String PARAM_KEY_TASK_ID = "task_id";

    public final static String PARAM_KEY_TASK_IDS = "task_ids";

    public final static String PARAM_KEY_TASK_STATUS = "task_status";

    public final static String PARAM_KEY_BUCKET_TYPE = "bucket_type";

    /**
     * 用户id
     */
    public final static String USER_ID = "user_id";

    /**
     * 单点登录相关参数
     */
    public static String FUNC_CODE = "func_code";
    /**
     * These fields are not final, so an assignment anywhere changes the value for all code that
     * reads it afterwards. The compiler also does not inline them into other classes, as it does
     * with the final String constants above.
     */
    public static String ACCESS_TYPE = "access_type";

    //是否查询渠道验证标识,查询标识值
    public static String QUERY_FLAG = "query_flag";
    /**
     * This is the string paired with QUERY_FLAG. It is the String "1", so it matches only by
     * string comparison, not by number.
     */
    public static String QUERY_FLAG_VAL = "1";

    //单点登录系统标志
    public static String LOGIN_CHANNEL = "login_channel";
    //单点登录验证标识
    public static String LOGIN_VERIFY_FLAG = "login_verify_flag";
    //单点登录功能标识
    public static String FUNC_VERIFY_FLAG = "func_verify_flag";
    //权限验证失败码
    public static String SSO_FAILED_CODE = "0";
    //渠道值类型
    public static String CHANNEL_VAL = "99";
    //调度组代码
    public static String DSPTCH_GRP_CODE = "51";
    //语种内容
    public static String SENDER_LANG_VAL = "zh-CN";
    public static String AUTH_INFO_JSON = "auth_info_json";
}

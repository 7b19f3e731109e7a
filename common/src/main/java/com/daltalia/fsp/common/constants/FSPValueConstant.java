/*
 * Holds fixed flag and code values. They cover the chunked and unchunked flags "1" and "0", the
 * storage type "01" (the same code as FileStorPlatformType.QS), the receiver name, and
 * message-type codes. The file-log delete code equals FspCommonConstant.SERVICE_DELETE.
 */
package com.daltalia.fsp.common.constants;

/**
 * @Description: FSP包内公共变量
 */
public class FSPValueConstant {
    /**
     * 分片未分片标识
     */
    public final static String IS_CHUNKED_0 = "0";
    public final static String IS_CHUNKED_1 = "1";

    /**
     * 存储方式_QS
     */
    public final static String QS_FILE_STORE_TYPE = "01";

    /**
     * 接收方系统标识
     */
    public final static String RECV_SYSTEM_NAME = "FSP";

    /**
     * 权限验证报文类型
     */
    public final static String PERMISSION_VALIDATE_MSG_TYPE = "fsp.003.001";

    /**
     * 新增文件统一操作日志
     */
    public static final String INSERT_FILEOPTIONLOG_MSG_TYPE = "fsp.004.002";

    /**
     * 新增文件日志信息
     */
    public static final String INSERT_FILELOG_MSG_TYPE = "fsp.002.002";
    /**
     * 更新文件日志信息
     */
    public static final String UPDATE_FILELOG_MSG_TYPE = "fsp.002.003";
    /**
     * 文件日志删除
     */
    public static final String DELETE_FILELOG_MSG_TYPE = "fsp.002.004";
}

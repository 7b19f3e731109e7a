/*
 * Maps storage platforms to string codes. QS, the only one, has "01", like QS_FILE_STORE_TYPE.
 */
package com.daltalia.fsp.common.constants;

/**
 * @Description: 定义文件存储平台的编码
 */
public enum FileStorPlatformType {
    QS("01");

    private String code;

    FileStorPlatformType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

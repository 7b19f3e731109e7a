package com.daltalia.fsp.common.mimetype;

import java.util.Locale;

/**
 * 根据文件名后缀获取MIME类型
 */
public class MimeTypeUtil {

    /**
     * @param fileName 文件名
     * @return Constants中登记的MIME类型，未登记时为null
     */
    public static String getMimeTypeForFile(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return null;
        }
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
        Constants.MimeFileType mimeFileType = Constants.getSfiletypemap().get(extension);
        return mimeFileType == null ? null : mimeFileType.mimeType;
    }
}

/*
 * Registers image extensions with Constants under ids 31 to 36, bounded by FIRST and LAST. JPG and
 * JPEG both map to 31, so "image/jpeg" also resolves to 31.
 */
package com.daltalia.fsp.common.mimetype.image;

import com.daltalia.fsp.common.mimetype.Constants;

public class ImageConstants {
	public static final int FIRST_IMAGE_FILE_TYPE = 31;
	public static final int FILE_TYPE_JPEG = 31;
	public static final int FILE_TYPE_GIF  = 32;
	public static final int FILE_TYPE_PNG  = 33;
	public static final int FILE_TYPE_BMP  = 34;
	public static final int FILE_TYPE_WBMP = 35;
	public static final int FILE_TYPE_WEBP = 36;
	public static final int LAST_IMAGE_FILE_TYPE = 36;
	
	public static void initImageMap(){
        Constants.addFileType("JPG",  FILE_TYPE_JPEG, "image/jpeg");
        Constants.addFileType("JPEG", FILE_TYPE_JPEG, "image/jpeg");
        Constants.addFileType("GIF",  FILE_TYPE_GIF,  "image/gif");
        Constants.addFileType("PNG",  FILE_TYPE_PNG,  "image/png");
        // This BMP MIME type is separate from the one FileTypeEnum gives for bmp; each table holds
        // its own values.
        Constants.addFileType("BMP",  FILE_TYPE_BMP,  "image/x-ms-bmp");
        Constants.addFileType("WBMP", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");
        Constants.addFileType("WEBP", FILE_TYPE_WEBP, "image/webp");
    }
}

/*
 * Registers video formats in the shared Constants file-type table. initVideoMap pairs each
 * extension with a type code and a MIME type. Codes 21 to 30 form one contiguous range bounded by
 * FIRST/LAST_VIDEO_FILE_TYPE, and the MPEG program stream code sits apart at 200 with its own
 * one-value range.
 */
package com.daltalia.fsp.common.mimetype.video;

import com.daltalia.fsp.common.mimetype.Constants;

public class VideoConstants {

    public static final int FILE_TYPE_MP4 = 21;
    public static final int FILE_TYPE_M4V = 22;
    public static final int FILE_TYPE_3GPP = 23;
    public static final int FILE_TYPE_3GPP2 = 24;
    public static final int FILE_TYPE_WMV = 25;
    public static final int FILE_TYPE_ASF = 26;
    public static final int FILE_TYPE_MKV = 27;
    public static final int FILE_TYPE_MP2TS = 28;
    public static final int FILE_TYPE_AVI = 29;
    public static final int FILE_TYPE_WEBM = 30;

    public static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
    public static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_WEBM;

    /**
     * At 200 this code falls outside 21..30, so a check against
     * FIRST_VIDEO_FILE_TYPE..LAST_VIDEO_FILE_TYPE alone would not count it as video; the second
     * pair of bounds covers it.
     */
    public final static int FILE_TYPE_MP2PS = 200;

    public final static int FIRST_VIDEO_FILE_TYPE2 = FILE_TYPE_MP2PS;
    public final static int LAST_VIDEO_FILE_TYPE2 = FILE_TYPE_MP2PS;

    public static void initVideoMap() {
        // MPEG and MPG are passed here with the MP4 code and again at the end with the MP2PS code;
        // which pairing a lookup sees depends on how Constants.addFileType treats a repeated
        // extension.
        Constants.addFileType("MPEG", FILE_TYPE_MP4, "video/mpeg");
        Constants.addFileType("MPG", FILE_TYPE_MP4, "video/mpeg");
        Constants.addFileType("MP4", FILE_TYPE_MP4, "video/mp4");
        // M4V shares the video/mp4 MIME type with MP4 but keeps its own code, 22.
        Constants.addFileType("M4V", FILE_TYPE_M4V, "video/mp4");
        Constants.addFileType("3GP", FILE_TYPE_3GPP, "video/3gpp");
        Constants.addFileType("3GPP", FILE_TYPE_3GPP, "video/3gpp");
        Constants.addFileType("3G2", FILE_TYPE_3GPP2, "video/3gpp2");
        Constants.addFileType("3GPP2", FILE_TYPE_3GPP2, "video/3gpp2");
        Constants.addFileType("MKV", FILE_TYPE_MKV, "video/x-matroska");
        Constants.addFileType("WEBM", FILE_TYPE_WEBM, "video/webm");
        Constants.addFileType("TS", FILE_TYPE_MP2TS, "video/mp2ts");
        Constants.addFileType("AVI", FILE_TYPE_AVI, "video/avi");
        Constants.addFileType("WMV", FILE_TYPE_WMV, "video/x-ms-wmv");
        Constants.addFileType("ASF", FILE_TYPE_ASF, "video/x-ms-asf");
        Constants.addFileType("MPG", FILE_TYPE_MP2PS, "video/mp2p");
        Constants.addFileType("MPEG", FILE_TYPE_MP2PS, "video/mp2p");
    }
}

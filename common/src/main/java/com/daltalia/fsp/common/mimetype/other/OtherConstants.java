/*
 * Registers document, web, text and archive extensions with Constants under ids 100 to 110; unlike
 * the other groups, it defines no FIRST or LAST bounds. HTM and HTML share id 101 and text/html,
 * and each Office format gets separate ids for its three-letter and four-letter extensions.
 */
package com.daltalia.fsp.common.mimetype.other;

import com.daltalia.fsp.common.mimetype.Constants;

public class OtherConstants {
    public static final int FILE_TYPE_TEXT = 100;
    public static final int FILE_TYPE_HTML = 101;
    public static final int FILE_TYPE_PDF = 102;
    public static final int FILE_TYPE_XML = 103;
    public static final int FILE_TYPE_MS_WORD = 104;
    public static final int FILE_TYPE_MS_EXCEL = 105;
    public static final int FILE_TYPE_MS_POWERPOINT = 106;
    public static final int FILE_TYPE_ZIP = 107;
    public static final int FILE_TYPE_MS_WORDX = 108;
    public static final int FILE_TYPE_MS_EXCELX = 109;
    public static final int FILE_TYPE_MS_POWERPOINTX = 110;
    
    public static void initOtherMap() {
        // Extensions are uppercase, as in every other group, and the Constants map is a plain
        // HashMap, so a lookup needs an uppercase key.
        Constants.addFileType("TXT", FILE_TYPE_TEXT, "text/plain");
        Constants.addFileType("HTM", FILE_TYPE_HTML, "text/html");
        Constants.addFileType("HTML", FILE_TYPE_HTML, "text/html");
        Constants.addFileType("PDF", FILE_TYPE_PDF, "application/pdf");
        Constants.addFileType("DOC", FILE_TYPE_MS_WORD, "application/msword");
        Constants.addFileType("XLS", FILE_TYPE_MS_EXCEL, "application/vnd.ms-excel");
        Constants.addFileType("PPT", FILE_TYPE_MS_POWERPOINT, "application/mspowerpoint");
        Constants.addFileType("ZIP", FILE_TYPE_ZIP, "application/zip");
        // DOCX, XLSX and PPTX take ids 108 to 110, after ZIP's 107, rather than sitting beside
        // DOC, XLS and PPT at 104 to 106.
        Constants.addFileType("DOCX", FILE_TYPE_MS_WORDX,
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        Constants.addFileType("XLSX", FILE_TYPE_MS_EXCELX,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        Constants.addFileType("PPTX", FILE_TYPE_MS_POWERPOINTX,
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
    }

}

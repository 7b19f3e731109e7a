/*
 * Registers playlist formats in the shared Constants file-type table. Each extension and MIME type
 * is paired with one of the contiguous codes 41 to 44, and FIRST/LAST_PLAYLIST_FILE_TYPE bound
 * that range so a code can be range-checked.
 */
package com.daltalia.fsp.common.mimetype.playlist;

import com.daltalia.fsp.common.mimetype.Constants;

public class PlaylistConstants {

    public final static int FILE_TYPE_M3U = 41;
    public final static int FILE_TYPE_PLS = 42;
    public final static int FILE_TYPE_WPL = 43;
    public final static int FILE_TYPE_HTTPLIVE = 44;

    public final static int FIRST_PLAYLIST_FILE_TYPE = FILE_TYPE_M3U;
    public final static int LAST_PLAYLIST_FILE_TYPE = FILE_TYPE_HTTPLIVE;

    public static void initPlaylistMap() {

        Constants.addFileType("M3U", FILE_TYPE_M3U, "audio/x-mpegurl");
        // M3U is registered under two MIME types and M3U8 under three, and audio/x-mpegurl is
        // passed with both code 41 and code 44.
        Constants.addFileType("M3U", FILE_TYPE_M3U, "application/x-mpegurl");
        Constants.addFileType("PLS", FILE_TYPE_PLS, "audio/x-scpls");
        Constants.addFileType("WPL", FILE_TYPE_WPL, "application/vnd.ms-wpl");
        Constants.addFileType("M3U8", FILE_TYPE_HTTPLIVE, "application/vnd.apple.mpegurl");
        Constants.addFileType("M3U8", FILE_TYPE_HTTPLIVE, "audio/mpegurl");
        Constants.addFileType("M3U8", FILE_TYPE_HTTPLIVE, "audio/x-mpegurl");
    }
}

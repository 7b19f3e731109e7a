/*
 * Holds a shared registry that maps uppercase file extensions to a numeric file type and MIME
 * type, and maps MIME types back to the numeric type. The static initializer calls each category's
 * init method, and those call addFileType back on this class, so the maps are filled once when
 * Constants is first used. A later entry with the same key replaces the earlier one in either map.
 */
package com.daltalia.fsp.common.mimetype;

import com.daltalia.fsp.common.mimetype.audio.AudioConstants;
import com.daltalia.fsp.common.mimetype.drm.DrmConstants;
import com.daltalia.fsp.common.mimetype.image.ImageConstants;
import com.daltalia.fsp.common.mimetype.midi.MidiConstants;
import com.daltalia.fsp.common.mimetype.other.OtherConstants;
import com.daltalia.fsp.common.mimetype.playlist.PlaylistConstants;
import com.daltalia.fsp.common.mimetype.video.VideoConstants;

import java.util.HashMap;

/**
 * 统一管理MIME类型支持范围
 */
public class Constants {
    /**
     * 文件类型及其MIME类型
     */
    public static class MimeFileType {
        public int fileType;
        public String mimeType;

        /**
         * Package-private, so instances are made only inside this package, as addFileType does.
         */
        MimeFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Declared before the static block so the maps exist when the init calls reach addFileType;
     * placed after it, they would still be null and the first put would throw.
     */
    private static HashMap<String, MimeFileType> sFileTypeMap = new HashMap<>();
    private static HashMap<String, Integer> sMimeTypeMap = new HashMap<>();
    private static HashMap<String, Integer> sFileTypeToFormatMap = new HashMap<>();
    private static HashMap<Integer, String> sFormatToMimeTypeMap = new HashMap<>();

    static {
        AudioConstants.initAudioMap();
        DrmConstants.initDrmMap();
        ImageConstants.initImageMap();
        MidiConstants.initMidiMap();
        OtherConstants.initOtherMap();
        PlaylistConstants.initPlaylistMap();
        VideoConstants.initVideoMap();
    }

    public static void addFileType(String extension, int fileType, String mimeType) {
        sFileTypeMap.put(extension, new MimeFileType(fileType, mimeType));
        // Keyed by MIME type, so when several extensions share one, the file type from the last
        // call is kept.
        sMimeTypeMap.put(mimeType, fileType);
    }

    /**
     * Returns the live map, so a change made through it is seen by every other user.
     */
    public static HashMap<String, MimeFileType> getSfiletypemap() {
        return sFileTypeMap;
    }

    public static HashMap<String, Integer> getSmimetypemap() {
        return sMimeTypeMap;
    }

    public static HashMap<String, Integer> getSfiletypetoformatmap() {
        return sFileTypeToFormatMap;
    }

    public static HashMap<Integer, String> getSformattomimetypemap() {
        return sFormatToMimeTypeMap;
    }
}

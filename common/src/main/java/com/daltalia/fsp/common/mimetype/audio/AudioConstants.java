/*
 * Registers the audio extensions with Constants under ids 1 to 10, with FIRST and LAST marking the
 * ends of that range. Several extensions share one id, such as MP3 and MPGA, and initAudioMap is
 * called from the Constants static block.
 */
package com.daltalia.fsp.common.mimetype.audio;

import com.daltalia.fsp.common.mimetype.Constants;

public class AudioConstants{
	public static final int FIRST_AUDIO_FILE_TYPE = 1;
	
    public static final int FILE_TYPE_MP3  = 1;
    public static final int FILE_TYPE_M4A  = 2;    
    public static final int FILE_TYPE_WAV  = 3;
    public static final int FILE_TYPE_AMR  = 4;
    public static final int FILE_TYPE_AWB  = 5;
    public static final int FILE_TYPE_WMA  = 6;
    public static final int FILE_TYPE_OGG  = 7;
    public static final int FILE_TYPE_AAC  = 8;
    public static final int FILE_TYPE_MKA  = 9;
    public static final int FILE_TYPE_FLAC = 10;
    
    public static final int LAST_AUDIO_FILE_TYPE = 10;
    
    /**
     * Each call writes both Constants maps, so for a shared extension or MIME type the last call
     * decides the entry.
     */
    public static void initAudioMap(){
        Constants.addFileType("MP3",  FILE_TYPE_MP3,  "audio/mpeg");
        // After both calls, "audio/mpeg" maps to 1, and MP3 and MPGA each resolve to 1.
        Constants.addFileType("MPGA", FILE_TYPE_MP3,  "audio/mpeg");
        Constants.addFileType("M4A",  FILE_TYPE_M4A,  "audio/mp4");
        Constants.addFileType("WAV",  FILE_TYPE_WAV,  "audio/x-wav");
        Constants.addFileType("AMR",  FILE_TYPE_AMR,  "audio/amr");
        Constants.addFileType("AWB",  FILE_TYPE_AWB,  "audio/amr-wb");
        Constants.addFileType("WMA",  FILE_TYPE_WMA,  "audio/x-ms-wma");
        Constants.addFileType("OGG",  FILE_TYPE_OGG,  "audio/ogg");
        Constants.addFileType("OGG",  FILE_TYPE_OGG,  "audio/ogg");
        Constants.addFileType("OGA",  FILE_TYPE_OGG,  "audio/ogg");
        Constants.addFileType("AAC",  FILE_TYPE_AAC,  "audio/aac");
        // This second AAC entry replaces the first. The extension map gives "audio/aac-adts" for
        // AAC, while "audio/aac" still maps to FILE_TYPE_AAC.
        Constants.addFileType("AAC",  FILE_TYPE_AAC,  "audio/aac-adts");
        Constants.addFileType("MKA",  FILE_TYPE_MKA,  "audio/x-matroska");
        Constants.addFileType("FLAC", FILE_TYPE_FLAC, "audio/flac");
    }
    
}

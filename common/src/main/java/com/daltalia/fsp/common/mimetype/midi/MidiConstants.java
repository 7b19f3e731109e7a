/*
 * Registers MIDI-style extensions with Constants under ids 11 to 13; most of them share id 11 and
 * the MIME type audio/midi.
 */
package com.daltalia.fsp.common.mimetype.midi;

import com.daltalia.fsp.common.mimetype.Constants;

public class MidiConstants {
	public static final int FIRST_MIDI_FILE_TYPE = 11;
	
	public static final int FILE_TYPE_MID   = 11;
    public static final int FILE_TYPE_SMF   = 12;
    public static final int FILE_TYPE_IMY   = 13;
   
    public static final int LAST_MIDI_FILE_TYPE = 13;
   
    public static void initMidiMap() {
        Constants.addFileType("MID", FILE_TYPE_MID, "audio/midi");
        Constants.addFileType("MIDI", FILE_TYPE_MID, "audio/midi");
        Constants.addFileType("XMF", FILE_TYPE_MID, "audio/midi");
        Constants.addFileType("RTTTL", FILE_TYPE_MID, "audio/midi");
        // SMF briefly sets "audio/midi" to 12 in the MIME map, but the later RTX, OTA and MXMF
        // calls put 11 back, so the final value is 11.
        Constants.addFileType("SMF", FILE_TYPE_SMF, "audio/midi");
        Constants.addFileType("IMY", FILE_TYPE_IMY, "audio/imelody");
        Constants.addFileType("RTX", FILE_TYPE_MID, "audio/midi");
        Constants.addFileType("OTA", FILE_TYPE_MID, "audio/midi");
        Constants.addFileType("MXMF", FILE_TYPE_MID, "audio/midi");
    }
}

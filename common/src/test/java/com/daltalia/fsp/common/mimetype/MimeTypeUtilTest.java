package com.daltalia.fsp.common.mimetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltalia.fsp.common.mimetype.audio.AudioConstants;
import com.daltalia.fsp.common.mimetype.other.OtherConstants;
import com.daltalia.fsp.common.mimetype.video.VideoConstants;

import org.junit.Test;

public class MimeTypeUtilTest {

    @Test
    public void extensionIsLookedUpInUpperCase() {
        assertEquals("image/png", MimeTypeUtil.getMimeTypeForFile("scan.png"));
        assertEquals("audio/mpeg", MimeTypeUtil.getMimeTypeForFile("song.tar.Mp3"));
    }

    @Test
    public void unregisteredOrMissingExtensionGivesNull() {
        assertNull(MimeTypeUtil.getMimeTypeForFile("data.unknownext"));
        assertNull(MimeTypeUtil.getMimeTypeForFile("MP3"));
    }

    @Test
    public void standardMimeTypesOfMediaAndOfficeFilesGoBothWays() {
        assertStandard("clip.wmv", "video/x-ms-wmv", VideoConstants.FILE_TYPE_WMV);
        assertStandard("tune.aac", "audio/aac-adts", AudioConstants.FILE_TYPE_AAC);
        assertStandard("letter.docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                OtherConstants.FILE_TYPE_MS_WORDX);
        assertStandard("sheet.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                OtherConstants.FILE_TYPE_MS_EXCELX);
        assertStandard("slides.pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                OtherConstants.FILE_TYPE_MS_POWERPOINTX);
    }

    private static void assertStandard(String fileName, String mimeType, int fileType) {
        assertEquals(mimeType, MimeTypeUtil.getMimeTypeForFile(fileName));
        assertEquals(Integer.valueOf(fileType), Constants.getSmimetypemap().get(mimeType));
    }
}

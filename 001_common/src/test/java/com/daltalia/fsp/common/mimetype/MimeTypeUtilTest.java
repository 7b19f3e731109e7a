package com.daltalia.fsp.common.mimetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}

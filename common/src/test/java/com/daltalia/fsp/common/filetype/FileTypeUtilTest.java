package com.daltalia.fsp.common.filetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTypeUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pngHeaderGivesPngAndItsMimeType() throws Exception {
        File file = tmp.newFile("picture.bin");
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D});
        assertEquals("png", FileTypeUtil.getFileType(file));
        assertEquals("image/png", FileTypeUtil.getMimeType(file));
    }

    @Test
    public void unknownHeaderGivesNull() throws Exception {
        File file = tmp.newFile("notes.png");
        Files.write(file.toPath(), "plain words, no magic".getBytes(StandardCharsets.UTF_8));
        assertNull(FileTypeUtil.getFileType(file));
        assertNull(FileTypeUtil.getMimeType(file));
    }
}

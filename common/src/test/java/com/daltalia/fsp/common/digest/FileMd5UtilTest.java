package com.daltalia.fsp.common.digest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMd5UtilTest {

    private static final String MD5_OF_ABC = "900150983cd24fb0d6963f7d28e17f72";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5OfFileIsLowerCaseHexAndChecked() throws Exception {
        File file = tmp.newFile("abc.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        assertEquals(MD5_OF_ABC, FileMd5Util.getMD5(file));
        assertTrue(FileMd5Util.md5Check(file, MD5_OF_ABC));
        assertFalse(FileMd5Util.md5Check(file.getPath(), MD5_OF_ABC.toUpperCase()));
    }

    @Test
    public void missingFileGivesItsErrorCode() {
        File missing = new File(tmp.getRoot(), "missing.txt");
        assertErrorCode(ExceptionEnum.FSE504, () -> FileMd5Util.getMD5(missing));
        assertErrorCode(ExceptionEnum.FSS502, () -> FileMd5Util.getMD5(missing.getPath()));
        assertErrorCode(ExceptionEnum.FSS502, () -> FileMd5Util.md5Check(missing, MD5_OF_ABC));
    }

    private static void assertErrorCode(ExceptionEnum expected, Runnable action) {
        try {
            action.run();
            fail("expected " + expected);
        } catch (FspException e) {
            assertEquals(expected.getCode(), e.getErrorCode());
        }
    }
}

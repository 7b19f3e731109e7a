package com.daltalia.fsp.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FSPFileUtilTest {

    /** A device on which every write fails for want of space. */
    private static final File FULL_DISK = new File("/dev/full");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storeFileContinuesPartialFileAndStopsAtSize() throws Exception {
        byte[] whole = new byte[2500];
        for (int i = 0; i < whole.length; i++) {
            whole[i] = (byte) i;
        }
        File target = new File(tmp.getRoot(), "sub/part.bin");
        FSPFileUtil.storeFile(new ByteArrayInputStream(whole, 0, 1000), target, whole.length);
        // the rest of the file followed by bytes past the expected size
        byte[] rest = Arrays.copyOf(Arrays.copyOfRange(whole, 1000, whole.length), 2000);
        FSPFileUtil.storeFile(new ByteArrayInputStream(rest), target, whole.length);
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void mergedFileJoinsChunksInTheirNumberOrder() throws Exception {
        File chunks = tmp.newFolder("chunks");
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 1; i <= 12; i++) {
            byte[] chunk = new byte[1500 + i];
            Arrays.fill(chunk, (byte) i);
            Files.write(new File(chunks, String.valueOf(i)).toPath(), chunk);
            expected.write(chunk);
        }
        File merged = new File(tmp.getRoot(), "merged.bin");
        FSPFileUtil.mergedFile(chunks.getPath(), merged);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(merged.toPath()));
    }

    @Test
    public void failedWritesReachTheCaller() throws Exception {
        File chunks = tmp.newFolder("chunks");
        Files.write(new File(chunks, "1").toPath(), new byte[10]);
        assertEquals(ExceptionEnum.FSE509.getCode(),
                assertThrows(FspException.class, () -> FSPFileUtil.mergedFile(chunks.getPath(), FULL_DISK)).getErrorCode());
        File unreachable = new File(tmp.getRoot(), "missing/merged.bin");
        assertEquals(ExceptionEnum.FSE553.getCode(),
                assertThrows(FspException.class, () -> FSPFileUtil.mergedFile(chunks.getPath(), unreachable)).getErrorCode());
        assertEquals(ExceptionEnum.FSE509.getCode(), assertThrows(FspException.class,
                () -> FSPFileUtil.storeFile(new ByteArrayInputStream(new byte[10]), FULL_DISK, 10)).getErrorCode());
        assertEquals(ExceptionEnum.FSE509.getCode(), assertThrows(FspException.class,
                () -> FSPFileUtil.storeFile(new ByteArrayInputStream(new byte[10]), FULL_DISK)).getErrorCode());
    }
}

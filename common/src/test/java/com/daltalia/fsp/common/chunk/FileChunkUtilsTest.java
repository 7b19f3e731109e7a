package com.daltalia.fsp.common.chunk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChunkUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void splitFileCountsPartialLastChunk() throws Exception {
        File file = tmp.newFile("big.bin");
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(2500000);
        }
        FileChunkInfo info = FileChunkUtils.splitFile(file, 1048576);
        assertEquals(Integer.valueOf(3), info.getChunks());
        assertEquals(2500000, info.getContentLength());
    }

    @Test
    public void zeroChunkSizeIsRejected() throws Exception {
        try {
            FileChunkUtils.splitFile(tmp.newFile("any.bin"), 0);
            fail("chunk size 0 accepted");
        } catch (FspException e) {
            assertEquals(ExceptionEnum.FSE704.getCode(), e.getErrorCode());
        }
    }

    @Test
    public void positionInputReturnsExactlyTheRange() throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        File file = tmp.newFile("range.bin");
        Files.write(file.toPath(), data);
        assertArrayEquals(Arrays.copyOfRange(data, 3000, 8000), readAll(FileChunkUtils.getPositionInput(file, 3000, 5000)));
        assertArrayEquals(Arrays.copyOfRange(data, 9000, 10000), readAll(FileChunkUtils.getPositionInput(file, 9000, 5000)));
        assertNull(FileChunkUtils.getPositionInput(file, 10000, 1));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        byte[] buffer = new byte[in.available()];
        assertEquals(buffer.length, Math.max(0, in.read(buffer)));
        assertEquals(-1, in.read());
        return buffer;
    }
}

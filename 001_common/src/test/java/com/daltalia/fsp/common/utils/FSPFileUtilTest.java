package com.daltalia.fsp.common.utils;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FSPFileUtilTest {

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
}

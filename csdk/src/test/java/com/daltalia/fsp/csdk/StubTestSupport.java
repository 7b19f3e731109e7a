package com.daltalia.fsp.csdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.stubs.FspChannelStubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the FSP channel stand-in on a free port of 127.0.0.1 for the test class.
 */
public abstract class StubTestSupport {

    protected static final String SYSTEM_CODE = "TESTSYS";

    @ClassRule
    public static TemporaryFolder storeDir = new TemporaryFolder();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected static FspChannelStubServer stub;

    protected static String url;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = new FspChannelStubServer(0, storeDir.getRoot());
        stub.start();
        url = "http://127.0.0.1:" + stub.getPort();
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    protected File randomFile(String name, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    protected static void assertSameBytes(File expected, File actual) throws Exception {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    protected static void assertFspError(ExceptionEnum expected, Runnable action) {
        try {
            action.run();
            fail("expected " + expected);
        } catch (FspException e) {
            assertEquals(expected.getCode(), e.getErrorCode());
        }
    }
}

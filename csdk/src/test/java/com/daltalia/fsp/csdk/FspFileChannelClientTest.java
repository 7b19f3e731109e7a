package com.daltalia.fsp.csdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.csdk.sync.ICallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class FspFileChannelClientTest extends StubTestSupport {

    private FspFileChannelClient client() {
        return new FspFileChannelClient(SYSTEM_CODE, url, url);
    }

    @Test
    public void smallFileIsUploadedWholeAndDownloadedBack() throws Exception {
        File source = new File(tmp.getRoot(), "季度报告.txt");
        Files.write(source.toPath(), "文件渠道 small file".getBytes(StandardCharsets.UTF_8));
        String identity = client().uploadFile(source, FileStorPlatformType.QS);
        assertTrue(identity, identity.startsWith("01_"));

        File target = new File(tmp.getRoot(), "down/small.txt");
        client().downLoadFile(identity, target);
        assertSameBytes(source, target);
    }

    @Test
    public void largeFileIsUploadedAndDownloadedInChunks() throws Exception {
        File source = randomFile("large.bin", 2500000);
        String identity = client().uploadFile(source, null);

        File target = new File(tmp.getRoot(), "large-copy.bin");
        client().downLoadFile(identity, target);
        assertSameBytes(source, target);
    }

    @Test
    public void asyncUploadReturnsTheIdentityTheCallbackGets() throws Exception {
        File source = randomFile("async.bin", 1500000);
        CompletableFuture<String> done = new CompletableFuture<>();
        String identity = client().uploadFileAsync(source, FileStorPlatformType.QS).addCallback(callback(done)).execute();
        String fromCallback = done.get(60, TimeUnit.SECONDS);

        File first = new File(tmp.getRoot(), "first.bin");
        File second = new File(tmp.getRoot(), "second.bin");
        client().downLoadFile(identity, first);
        client().downLoadFile(fromCallback, second);
        assertSameBytes(source, first);
        assertSameBytes(source, second);
    }

    @Test
    public void asyncDownloadFiresTheCallback() throws Exception {
        File source = randomFile("to-fetch.bin", 4000);
        String identity = client().uploadFile(source, FileStorPlatformType.QS);
        File target = new File(tmp.getRoot(), "fetched.bin");
        CompletableFuture<String> done = new CompletableFuture<>();
        client().downloadFileAsync(identity, target).addCallback(callback(done)).execute();
        assertEquals(identity, done.get(60, TimeUnit.SECONDS));
        assertSameBytes(source, target);
    }

    @Test
    public void downloadMakesTheTargetsFoldersOrTakesABareName() throws Exception {
        File source = randomFile("anywhere.bin", 3000);
        String identity = client().uploadFile(source, FileStorPlatformType.QS);
        File nested = new File(tmp.getRoot(), "a/b/c/nested.bin");
        client().downLoadFile(identity, nested);
        assertSameBytes(source, nested);

        File bare = new File("fsp-download-" + identity + ".bin");
        try {
            client().downLoadFile(identity, bare);
            assertSameBytes(source, bare);
        } finally {
            bare.delete();
        }
    }

    @Test
    public void downloadThatCannotTakeTheTargetsPlaceFails() throws Exception {
        File source = randomFile("blocked.bin", 3000);
        String identity = client().uploadFile(source, FileStorPlatformType.QS);
        File target = tmp.newFolder("taken");
        Files.write(new File(target, "inside.txt").toPath(), new byte[] {1});
        assertFspError(ExceptionEnum.FSE553, () -> client().downLoadFile(identity, target));
    }

    @Test
    public void metaServiceGivesANewIdentity() {
        String identity = client().getFileIdentify(FileStorPlatformType.QS);
        assertTrue(identity, identity.matches("01_[0-9a-f]{32}"));
    }

    @Test
    public void mistakesTheClientChecksFor() throws Exception {
        File target = new File(tmp.getRoot(), "never.bin");
        assertFspError(ExceptionEnum.FSE802, () -> client().downLoadFile(" ", target));
        assertFspError(ExceptionEnum.FSE510, () -> client().downLoadFile("QS1234567", target));
        assertFspError(ExceptionEnum.FSE510, () -> client().downLoadFile("QSX_1234567", target));
        assertFspError(ExceptionEnum.FSE517, () -> client().uploadFile(new File(tmp.getRoot(), "missing.txt"), FileStorPlatformType.QS));
        File source = randomFile("any.bin", 10);
        assertFspError(ExceptionEnum.FSE537, () -> new FspFileChannelClient(" ", url, url).uploadFile(source, FileStorPlatformType.QS));
    }

    private static ICallback<String> callback(CompletableFuture<String> done) {
        return new ICallback<String>() {
            @Override
            public void onSucess(String result) {
                if (Thread.currentThread().isInterrupted()) {
                    done.completeExceptionally(new AssertionError("callback of a finished task interrupted"));
                }
                done.complete(result);
            }

            @Override
            public void onFail(Throwable e) {
                done.completeExceptionally(e);
            }
        };
    }
}

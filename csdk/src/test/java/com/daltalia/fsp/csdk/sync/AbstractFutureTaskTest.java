/*
 * Checks that an async upload refused by the client's executor fails with FSE901 rather than
 * surfacing the executor's RejectedExecutionException. It floods the executor returned by
 * getExecutor with tasks that block on a latch until execute throws, then submits the upload. The
 * finally block releases the latch so that the blocked threads can end.
 */
package com.daltalia.fsp.csdk.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.csdk.FspFileChannelClient;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;

public class AbstractFutureTaskTest {

    @Test
    public void taskRefusedByTheFullQueueGivesFSE901() throws Exception {
        // No server is needed, since the expected failure comes from the executor and not from the
        // network.
        FspFileChannelClient client = new FspFileChannelClient("TESTSYS", "http://127.0.0.1:9", "http://127.0.0.1:9");
        ExecutorService pool = client.getExecutor();
        CountDownLatch release = new CountDownLatch(1);
        try {
            // fill the pool's threads and its bounded queue
            for (int i = 0; i < 100000; i++) {
                pool.execute(() -> {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            fail("the pool's queue never filled");
        } catch (RejectedExecutionException expected) {
            try {
                client.uploadFileAsync(new File("pom.xml"), FileStorPlatformType.QS).execute();
                fail("a task was accepted by a full queue");
            } catch (FspException e) {
                assertEquals(ExceptionEnum.FSE901.getCode(), e.getErrorCode());
            }
        } finally {
            release.countDown();
        }
    }
}

package com.daltalia.fsp.common.transport.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.csdk.FspFileChannelClient;
import com.daltalia.fsp.csdk.StubTestSupport;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.junit.Test;

public class FSPHttpRequestClientTest extends StubTestSupport {

    @Test
    public void asyncRequestHandsTheResponseToTheCallback() throws Exception {
        File source = randomFile("async-request.bin", 5000);
        String identity = new FspFileChannelClient(SYSTEM_CODE, url, url).uploadFile(source, FileStorPlatformType.QS);

        CompletableFuture<Object[]> received = new CompletableFuture<>();
        FSPHttpRequestClient.getInstance().sendRequestAsync(url + "/downloadFile",
                Collections.<String, Object>singletonMap("file_identity", identity), null, HttpMethod.GET.getCode(),
                response -> {
                    try {
                        received.complete(new Object[] {response.header("rtn_code"), response.body().bytes()});
                    } catch (Exception e) {
                        received.completeExceptionally(e);
                    }
                });
        Object[] answer = received.get(30, TimeUnit.SECONDS);
        assertEquals("FSI001", answer[0]);
        assertArrayEquals(Files.readAllBytes(source.toPath()), (byte[]) answer[1]);
    }

    @Test
    public void asyncRequestThatGetsNoAnswerReportsFSE508ToTheCallback() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        CompletableFuture<String> failed = new CompletableFuture<>();
        FSPHttpRequestClient.getInstance().sendRequestAsync("http://127.0.0.1:" + closedPort + "/downloadFile",
                Collections.<String, Object>emptyMap(), null, HttpMethod.GET.getCode(), new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        failed.complete("answered " + response.code());
                    }

                    @Override
                    public void onFailure(FspException exception) {
                        failed.complete(exception.getErrorCode());
                    }
                });
        assertEquals(ExceptionEnum.FSE508.getCode(), failed.get(30, TimeUnit.SECONDS));
    }
}

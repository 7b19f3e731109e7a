/*
 * Exercises the file-channel service classes against the server behind the inherited url. It
 * queries and deletes a stored file's meta through the JSON meta service. It uploads a byte stream
 * through FileChannelUploadServiceImpl and reads it back through the client. It also checks the
 * errors that a refused upload or an unknown identity gives. The client and the two request
 * builders share the inherited system code and url, and one test starts its own HttpServer to
 * count the connections that repeated uploads use.
 */
package com.daltalia.fsp.csdk.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.daltalia.fsp.common.constants.FileStorPlatformType;
import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.digest.FileMd5Util;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.exception.FspException;
import com.daltalia.fsp.common.utils.FSPInputStreamUtil;
import com.daltalia.fsp.csdk.FspFileChannelClient;
import com.daltalia.fsp.csdk.StubTestSupport;
import com.daltalia.fsp.csdk.model.impl.MetaRequestModel;
import com.daltalia.fsp.csdk.model.impl.MetaResponseModel;
import com.daltalia.fsp.csdk.model.impl.UploadFileRequestModel;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class FileChannelServicesTest extends StubTestSupport {

    /** Any message type other than new identity and delete asks for the file's meta. */
    private static final String QUERY_META = "fsp.002.001";

    /**
     * JUnit creates a new instance for each test, so each test gets its own client, with the same
     * url as both the channel and the meta service address.
     */
    private final FspFileChannelClient client = new FspFileChannelClient(SYSTEM_CODE, url, url);

    /**
     * Builds a request that posts to /jsonTransport. msgType picks the operation, and the identity
     * travels in exts under file_identity.
     */
    private static MetaRequestModel metaRequest(String msgType, String identity) {
        MetaRequestModel request = new MetaRequestModel();
        request.setRequestUrl(url + "/jsonTransport");
        request.setMsgType(msgType);
        request.setExts(Collections.<String, Object>singletonMap("file_identity", identity));
        return request;
    }

    /**
     * Upload request carrying data as an in-memory stream, with fileSize set to the array length
     * and a non-ASCII file name.
     */
    private static UploadFileRequestModel streamRequest(byte[] data) {
        UploadFileRequestModel request = new UploadFileRequestModel();
        request.setRequestUrl(url + "/uploadFile");
        request.setSystemCode(SYSTEM_CODE);
        request.setFileName("流水.csv");
        request.setInputStream(new ByteArrayInputStream(data));
        request.setFileSize((long) data.length);
        return request;
    }

    @Test
    public void metaOfAStoredFileAndItsDeletion() throws Exception {
        // The size is chosen so that the upload is stored in chunks, and the asserts below expect
        // three of them.
        File source = randomFile("meta.bin", 2500000);
        String identity = client.uploadFile(source, FileStorPlatformType.QS);
        FileChannelMetaInfoServiceImpl metaService = new FileChannelMetaInfoServiceImpl();

        MetaResponseModel meta = metaService.getFileMeta(metaRequest(QUERY_META, identity));
        assertEquals(FspCommonConstant.RTN_CODE_SUCCESS, meta.getRtnCode());
        // The meta service must report the MD5 recorded at upload, which has to equal the MD5 of
        // the local source.
        assertEquals(FileMd5Util.getMD5(source), meta.fileMd5);
        assertEquals("1", meta.fileChunked);
        assertEquals(3, meta.fileChunkNum);

        metaService.deleteFile(metaRequest(FspCommonConstant.SERVICE_DELETE, identity));
        // After deletion all three calls fail differently. The download throws FSE401, the meta
        // query returns FSE538 as its return code instead of throwing, and a second delete throws
        // FSE538.
        assertFspError(ExceptionEnum.FSE401, () -> client.downLoadFile(identity, new File(tmp.getRoot(), "gone.bin")));
        assertEquals(ExceptionEnum.FSE538.getCode(), metaService.getFileMeta(metaRequest(QUERY_META, identity)).getRtnCode());
        assertFspError(ExceptionEnum.FSE538, () -> metaService.deleteFile(metaRequest(FspCommonConstant.SERVICE_DELETE, identity)));
    }

    @Test
    public void streamIsUploadedAndDownloadedBack() throws Exception {
        // The bytes go up through the service class from memory and come back through the client,
        // and the copy must match byte for byte.
        File source = randomFile("stream.bin", 300000);
        String identity = new FileChannelUploadServiceImpl().uploadFile(streamRequest(Files.readAllBytes(source.toPath())));

        File target = new File(tmp.getRoot(), "stream-copy.bin");
        client.downLoadFile(identity, target);
        assertSameBytes(source, target);
    }

    @Test
    public void streamSizeSetAgainStillUploadsTheWholeStream() throws Exception {
        File source = randomFile("resized.bin", 3000);
        UploadFileRequestModel request = streamRequest(Files.readAllBytes(source.toPath()));
        // source.length() equals data.length, so the size is set twice to the same value, and the
        // download must still hold every byte of the stream.
        request.setFileSize(source.length());
        String identity = new FileChannelUploadServiceImpl().uploadFile(request);

        File target = new File(tmp.getRoot(), "resized-copy.bin");
        client.downLoadFile(identity, target);
        assertSameBytes(source, target);
    }

    @Test
    public void uploadsGiveTheirConnectionBackForTheNext() throws Exception {
        // a channel that, unlike the stand-in, answers an upload with a body
        Set<Integer> connections = ConcurrentHashMap.newKeySet();
        // Port 0 lets the system pick a free port, read back through getAddress to build the
        // request URL.
        HttpServer channel = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        channel.createContext("/uploadFile", exchange -> {
            // Records each request's client port, and a single port across all uploads means they
            // shared one connection.
            connections.add(exchange.getRemoteAddress().getPort());
            // Drains the request body before replying.
            FSPInputStreamUtil.changeByteArrayOutputStream(exchange.getRequestBody());
            exchange.getResponseHeaders().set("rtn_code", FspCommonConstant.RTN_CODE_SUCCESS);
            exchange.getResponseHeaders().set("file_identity", "01_stored");
            // A non-empty reply body, which the client has to consume before the connection can
            // carry the next upload.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write(new byte[] {'o', 'k'});
            exchange.close();
        });
        channel.start();
        try {
            for (int i = 0; i < 3; i++) {
                UploadFileRequestModel request = streamRequest(new byte[] {1, 2, 3});
                request.setRequestUrl("http://127.0.0.1:" + channel.getAddress().getPort() + "/uploadFile");
                // Each upload uses a new service instance, so any shared connection comes from
                // outside the service object.
                assertEquals("01_stored", new FileChannelUploadServiceImpl().uploadFile(request));
            }
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            channel.stop(0);
        }
        // Three uploads arriving from one client port show that the connection was kept open and
        // reused.
        assertEquals(1, connections.size());
    }

    @Test
    public void serverRefusalCarriesItsCodeAndDecodedMessage() {
        UploadFileRequestModel request = streamRequest(new byte[] {1, 2, 3});
        // A content MD5 that does not match the body makes the server refuse the upload with
        // FSE530.
        request.setContentMd5("00000000000000000000000000000000");
        try {
            new FileChannelUploadServiceImpl().uploadFile(request);
            fail("upload with a wrong MD5 accepted");
        } catch (FspException e) {
            assertEquals(ExceptionEnum.FSE530.getCode(), e.getErrorCode());
            // The message must equal the description itself, so any encoding the refusal used on
            // the wire has to be undone by the client.
            assertEquals(ExceptionEnum.FSE530.getDesc(), e.getMessage());
        }
    }
}

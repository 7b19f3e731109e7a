/*
 * Serves three HTTP or HTTPS endpoints from handlers that share one map of file records keyed by
 * identity, plus a folder holding one file per identity; start() must follow construction, and
 * stop() also shuts down the thread pool. An upload writes chunk 1 fresh and appends each later
 * chunk only when it follows the last one received, then checks the whole file's MD5 on the final
 * chunk and drops the file on a mismatch. A download returns the whole file, or for files over
 * CHUNK_SIZE the one slice picked by the requested chunk number, with name, MD5 and size headers.
 * The JSON endpoint takes the first entry of "bodys": GETFID returns a new identity, DELETE
 * removes the record and file, and any other type returns the stored MD5, chunk flag and chunk
 * count, or FSE538 for an unknown identity. Upload errors go back as codes in headers under status
 * 200, while exceptions thrown by any handler become a 500 when no status was sent yet.
 */
package com.daltalia.fsp.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltalia.fsp.common.chunk.FileChunkUtils;
import com.daltalia.fsp.common.constants.FSPKeyConstant;
import com.daltalia.fsp.common.constants.FSPValueConstant;
import com.daltalia.fsp.common.constants.FspCommonConstant;
import com.daltalia.fsp.common.digest.FileMd5Util;
import com.daltalia.fsp.common.exception.ExceptionEnum;
import com.daltalia.fsp.common.transport.http.FSPCertContext;
import com.daltalia.fsp.common.utils.FSPCharUtil;
import com.daltalia.fsp.common.utils.FSPFileUtil;
import com.daltalia.fsp.common.utils.FSPInputStreamUtil;
import com.daltalia.fsp.common.utils.StringUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * Stand-in for the FSP channel service (POST /uploadFile, GET /downloadFile) and the FSP meta
 * service (POST /jsonTransport), written from what the SDK sends and reads, for its tests and its
 * example. It is not the FSP server: it listens on 127.0.0.1, keeps the bytes it receives in one
 * folder (a file per identity) and their names and MD5s in memory, and checks, stores and serves
 * them. Given a PKCS12 keystore, it serves HTTPS and requires a client certificate that the same
 * keystore trusts (two-way HTTPS).
 */
public class FspChannelStubServer {

    private static final long CHUNK_SIZE = FspCommonConstant.CHUNK_SIZE;

    private static final String MESSAGE_PREFIX = "message=";

    private final HttpServer server;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final File storeDir;

    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    /**
     * What the stand-in knows of a file besides its bytes.
     */
    private static class StoredFile {
        private String fileName;
        private String fileMd5;
        private String fileChunked;
        private int chunksReceived;
    }

    /**
     * @param port     port on 127.0.0.1, 0 for a free one
     * @param storeDir folder for the files received
     */
    public FspChannelStubServer(int port, File storeDir) throws IOException {
        this(port, storeDir, null, null);
    }

    /**
     * @param keyStorePath PKCS12 keystore for two-way HTTPS, null for plain HTTP
     * @param password     its password
     */
    public FspChannelStubServer(int port, File storeDir, String keyStorePath, String password) throws IOException {
        this.storeDir = storeDir;
        storeDir.mkdirs();
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        if (keyStorePath == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            SSLContext sslContext = new FSPCertContext(keyStorePath, password, FSPCertContext.DEFAULT_KEYSTORE_TYPE,
                    FSPCertContext.DEFAULT_PROTOCOL, FSPCertContext.DEFAULT_PROVIDER).getSslContext();
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext) {
                @Override
                public void configure(HttpsParameters params) {
                    SSLParameters parameters = sslContext.getDefaultSSLParameters();
                    parameters.setNeedClientAuth(true);
                    params.setSSLParameters(parameters);
                }
            });
            server = httpsServer;
        }
        server.createContext("/uploadFile", handler(this::upload));
        server.createContext("/downloadFile", handler(this::download));
        server.createContext("/jsonTransport", handler(this::meta));
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Starts the stand-in: {@code <port> <store folder> [<PKCS12 keystore> <password>]}.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: FspChannelStubServer <port> <store folder> [<PKCS12 keystore> <password>]");
            System.exit(2);
        }
        boolean https = args.length == 4;
        FspChannelStubServer stub = new FspChannelStubServer(Integer.parseInt(args[0]), new File(args[1]),
                https ? args[2] : null, https ? args[3] : null);
        stub.start();
        System.out.println("FSP channel stand-in on " + (https ? "https" : "http") + "://127.0.0.1:" + stub.getPort()
                + ", files in " + args[1]);
    }

    private void upload(HttpExchange exchange) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        byte[] body = readAll(exchange.getRequestBody());
        if (StringUtils.isBlank(headers.getFirst(FSPKeyConstant.HEADER_KEY_SYSTEM_CODE))) {
            replyUploadError(exchange, ExceptionEnum.FSE537);
            return;
        }
        if (!FileMd5Util.md5Check(new ByteArrayInputStream(body), headers.getFirst(FSPKeyConstant.HEADER_KEY_CONTENT_MD5))) {
            replyUploadError(exchange, ExceptionEnum.FSE530);
            return;
        }
        boolean chunked = FSPValueConstant.IS_CHUNKED_1.equals(headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_CHUNKED));
        int chunkNum = chunked ? Integer.parseInt(headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_CHUNK_NUM)) : 1;
        int chunkTotal = chunked ? Integer.parseInt(headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_CHUNK_TOTAL)) : 1;
        String identity = headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_IDENTITY);
        if (StringUtils.isBlank(identity)) {
            identity = FSPFileUtil.generateFileId(headers.getFirst(FSPKeyConstant.HEADER_KEY_STOR_PLATFORM_TYPE));
        }
        File file = new File(storeDir, identity);
        StoredFile stored = files.get(identity);
        if (chunkNum == 1) {
            stored = new StoredFile();
            stored.fileName = FSPCharUtil.decode(headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_NAME));
            stored.fileMd5 = headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_MD5);
            stored.fileChunked = chunked ? FSPValueConstant.IS_CHUNKED_1 : FSPValueConstant.IS_CHUNKED_0;
            Files.write(file.toPath(), body);
        } else if (stored == null || stored.chunksReceived != chunkNum - 1) {
            // chunks come in order 1..total
            replyUploadError(exchange, ExceptionEnum.FSE521);
            return;
        } else {
            Files.write(file.toPath(), body, StandardOpenOption.APPEND);
        }
        stored.chunksReceived = chunkNum;
        files.put(identity, stored);
        if (chunkNum == chunkTotal && !FileMd5Util.md5Check(file, stored.fileMd5)) {
            files.remove(identity);
            Files.delete(file.toPath());
            replyUploadError(exchange, ExceptionEnum.FSE530);
            return;
        }
        exchange.getResponseHeaders().set(FSPKeyConstant.PARAM_KEY_RTN_CODE, FspCommonConstant.RTN_CODE_SUCCESS);
        exchange.getResponseHeaders().set(FSPKeyConstant.HEADER_KEY_FILE_IDENTITY, identity);
        send(exchange, FspCommonConstant.HTTP_CODE_200, new byte[0]);
    }

    private void download(HttpExchange exchange) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        String identity = headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_IDENTITY);
        StoredFile stored = identity == null ? null : files.get(identity);
        File file = identity == null ? null : new File(storeDir, identity);
        if (stored == null || !file.isFile()) {
            send(exchange, FspCommonConstant.HTTP_CODE_404, new byte[0]);
            return;
        }
        long size = file.length();
        Headers reply = exchange.getResponseHeaders();
        reply.set(FSPKeyConstant.PARAM_KEY_RTN_CODE, FspCommonConstant.RTN_CODE_SUCCESS);
        reply.set(FSPKeyConstant.HEADER_KEY_FILE_NAME, FSPCharUtil.encode(stored.fileName));
        reply.set(FSPKeyConstant.HEADER_KEY_FILE_MD5, stored.fileMd5);
        reply.set(FSPKeyConstant.HEADER_KEY_FILE_TOTAL_SIZE, String.valueOf(size));
        long offset = 0;
        long length = size;
        if (size > CHUNK_SIZE) {
            int chunkNum = FSPValueConstant.IS_CHUNKED_1.equals(headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_CHUNKED))
                    ? Integer.parseInt(headers.getFirst(FSPKeyConstant.HEADER_KEY_FILE_CHUNK_NUM)) : 1;
            offset = (chunkNum - 1) * CHUNK_SIZE;
            length = Math.min(CHUNK_SIZE, size - offset);
            reply.set(FSPKeyConstant.HEADER_KEY_FILE_CHUNKED, FSPValueConstant.IS_CHUNKED_1);
            reply.set(FSPKeyConstant.HEADER_KEY_FILE_CHUNK_NUM, String.valueOf(chunkNum));
            reply.set(FSPKeyConstant.HEADER_KEY_FILE_CHUNK_TOTAL, String.valueOf(FileChunkUtils.splitFile(size, CHUNK_SIZE).getChunks()));
        } else {
            reply.set(FSPKeyConstant.HEADER_KEY_FILE_CHUNKED, FSPValueConstant.IS_CHUNKED_0);
        }
        byte[] bytes = size == 0 ? new byte[0] : readAll(FileChunkUtils.getPositionInput(file, offset, length));
        send(exchange, FspCommonConstant.HTTP_CODE_200, bytes);
    }

    private void meta(HttpExchange exchange) throws IOException {
        String message = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (message.startsWith(MESSAGE_PREFIX)) {
            message = message.substring(MESSAGE_PREFIX.length());
        }
        JSONObject request = JSON.parseObject(message).getJSONArray("bodys").getJSONObject(0);
        String trnsType = request.getString("trns_type");
        JSONObject exts = request.getJSONObject("exts");
        JSONObject replyExts = new JSONObject();
        ExceptionEnum error = null;
        if (FspCommonConstant.SERVICE_GETFID.equals(trnsType)) {
            replyExts.put(FSPKeyConstant.PARAM_KEY_FILE_IDENTIFY,
                    FSPFileUtil.generateFileId(exts.getString(FSPKeyConstant.HEADER_KEY_STOR_PLATFORM_TYPE)));
        } else {
            String identity = exts.getString(FSPKeyConstant.HEADER_KEY_FILE_IDENTITY);
            StoredFile stored = identity == null ? null : files.get(identity);
            if (stored == null) {
                error = ExceptionEnum.FSE538;
            } else if (FspCommonConstant.SERVICE_DELETE.equals(trnsType)) {
                files.remove(identity);
                Files.deleteIfExists(new File(storeDir, identity).toPath());
            } else {
                replyExts.put(FSPKeyConstant.HEADER_KEY_FILE_MD5, stored.fileMd5);
                replyExts.put(FSPKeyConstant.HEADER_KEY_FILE_CHUNKED, stored.fileChunked);
                replyExts.put(FSPKeyConstant.HEADER_KEY_FILE_CHUNK_NUM, stored.chunksReceived);
            }
        }
        JSONObject replyBody = new JSONObject();
        replyBody.put(FSPKeyConstant.PARAM_KEY_RTN_CODE, error == null ? FspCommonConstant.RTN_CODE_SUCCESS : error.getCode());
        replyBody.put(FSPKeyConstant.PARAM_KEY_RTN_MESSAGE, error == null ? "OK" : error.getDesc());
        replyBody.put("exts", replyExts);
        exchange.getResponseHeaders().set(FSPKeyConstant.HEADER_PARAM_KEY_CONTENTTYPE, "application/json; charset=UTF-8");
        send(exchange, FspCommonConstant.HTTP_CODE_200,
                JSON.toJSONString(Collections.singletonMap("bodys", Collections.singletonList(replyBody))).getBytes(StandardCharsets.UTF_8));
    }

    private static void replyUploadError(HttpExchange exchange, ExceptionEnum error) throws IOException {
        exchange.getResponseHeaders().set(FSPKeyConstant.PARAM_KEY_RTN_CODE, error.getCode());
        exchange.getResponseHeaders().set(FSPKeyConstant.PARAM_KEY_RTN_MESSAGE, FSPCharUtil.encode(error.getDesc()));
        send(exchange, FspCommonConstant.HTTP_CODE_200, new byte[0]);
    }

    /**
     * Sends a fixed Content-Length (the client parses it), none for an empty body.
     */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    private static byte[] readAll(InputStream in) {
        return FSPInputStreamUtil.changeByteArrayOutputStream(in).toByteArray();
    }

    /**
     * Answers 500 where a request cannot be handled, and always ends the exchange.
     */
    private static HttpHandler handler(HttpHandler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                if (exchange.getResponseCode() == -1) {
                    send(exchange, FspCommonConstant.HTTP_CODE_500, new byte[0]);
                }
            } finally {
                exchange.close();
            }
        };
    }
}

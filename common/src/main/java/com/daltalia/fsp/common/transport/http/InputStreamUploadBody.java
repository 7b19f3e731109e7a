package com.daltalia.fsp.common.transport.http;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 以输入流为内容的请求体
 */
public class InputStreamUploadBody extends RequestBody {

    private final MediaType mediaType;

    private final InputStream inputStream;

    /**
     * 0 when the caller had no Content-Length: the length is then unknown.
     */
    private final long contentLength;

    public InputStreamUploadBody(String contentType, InputStream inputStream, long contentLength) {
        this.mediaType = MediaType.parse(contentType);
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return contentLength > 0 ? contentLength : -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(inputStream)) {
            sink.writeAll(source);
        }
    }
}

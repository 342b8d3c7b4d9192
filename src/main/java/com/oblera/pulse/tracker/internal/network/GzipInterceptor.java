/*
 * Replaces each plain request body with a gzip-compressed copy held in memory, keeping the request
 * method and content type.
 */
package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses request bodies with gzip and marks them with {@code Content-Encoding: gzip}. Requests
 * without a body, or already encoded, pass unchanged.
 */
class GzipInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        final Request request = chain.request();
        final RequestBody body = request.body();
        // An existing Content-Encoding means the body is already encoded.
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        final Buffer compressed = new Buffer();
        final BufferedSink sink = Okio.buffer(new GzipSink(compressed));
        body.writeTo(sink);
        // Closing flushes the last deflate output and the gzip trailer into the buffer; before
        // that, its contents and size are incomplete.
        sink.close();
        final Request gzipped = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method(), new RequestBody() {
                    @Nullable
                    @Override
                    public MediaType contentType() {
                        return body.contentType();
                    }

                    @Override
                    public long contentLength() {
                        // A known length lets OkHttp send a Content-Length rather than a chunked
                        // body.
                        return compressed.size();
                    }

                    @Override
                    public void writeTo(@NonNull BufferedSink bufferedSink) throws IOException {
                        // snapshot copies the bytes without draining the buffer, so a repeated
                        // writeTo, such as on a retry, sends the same bytes.
                        bufferedSink.write(compressed.snapshot());
                    }
                })
                .build();
        return chain.proceed(gzipped);
    }
}

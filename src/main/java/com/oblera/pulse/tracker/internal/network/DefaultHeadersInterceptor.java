/*
 * Rewrites each outgoing OkHttp request through its builder so it carries the User-Agent string
 * given at construction, then continues the chain.
 */
package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the tracker's User-Agent to every request.
 */
class DefaultHeadersInterceptor implements Interceptor {

    @NonNull
    private final String userAgent;

    DefaultHeadersInterceptor(@NonNull String userAgent) {
        this.userAgent = userAgent;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // header replaces any User-Agent already on the request instead of adding a second one.
        final Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}

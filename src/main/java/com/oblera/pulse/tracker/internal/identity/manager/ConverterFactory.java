/*
 * Plugs CIS-specific conversion into Retrofit for the Identity type only. On the way out it turns
 * an Identity into an IdentityRequest through CisIdentityDataManager and lets the next factory
 * serialize that. On the way in it lets the next factory read an IdentityEnvelope and maps its
 * data into a new Identity, or null when required fields are missing. Every other type is
 * declined, so Retrofit falls through to later factories.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class ConverterFactory extends Converter.Factory {
    @NonNull
    private final CisIdentityDataManager identityDataDataManager;

    ConverterFactory(@NonNull CisIdentityDataManager identityDataDataManager) {
        this.identityDataDataManager = identityDataDataManager;
    }

    @Nullable
    @Override
    public Converter<Identity, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                 Annotation[] methodAnnotations, Retrofit retrofit) {
        // The class must match exactly, so subclasses or generic wrappers of Identity are not
        // handled here.
        if (type != null && type == Identity.class && retrofit != null) {
            // nextRequestBodyConverter skips this factory and finds the next one able to write
            // IdentityRequest, which requires this factory to be registered ahead of that one.
            Converter<IdentityRequest, RequestBody> innerRequestBodyConverter =
                    retrofit.nextRequestBodyConverter(this, IdentityRequest.class, parameterAnnotations,
                            methodAnnotations);
            return new RequestConverter(innerRequestBodyConverter, identityDataDataManager);
        } else {
            return null;
        }
    }


    @Nullable
    @Override
    public Converter<ResponseBody, Identity> responseBodyConverter(Type type, Annotation[] annotations,
                                                                   Retrofit retrofit) {
        if (type != null && type == Identity.class && retrofit != null) {
            Converter<ResponseBody, IdentityEnvelope> innerResponseBodyConverter =
                    retrofit.nextResponseBodyConverter(this, IdentityEnvelope.class, annotations);
            return new ResponseConverter(innerResponseBodyConverter);
        } else {
            return null;
        }
    }


    static class RequestConverter implements Converter<Identity, RequestBody> {

        @NonNull
        private final Converter<IdentityRequest, RequestBody> delegate;
        @NonNull
        private final CisIdentityDataManager cisIdentityDataManager;

        RequestConverter(@NonNull Converter<IdentityRequest, RequestBody> delegate,
                         @NonNull CisIdentityDataManager cisIdentityDataManager) {
            this.delegate = delegate;
            this.cisIdentityDataManager = cisIdentityDataManager;
        }

        @Override
        public RequestBody convert(@NonNull Identity identity) throws IOException {
            // The request body is built from the identity together with environment, consent and
            // vendor data, not from the Identity fields alone.
            IdentityRequest cisIdentifyRequest = cisIdentityDataManager.process(identity);
            return delegate.convert(cisIdentifyRequest);
        }

    }


    static class ResponseConverter implements Converter<ResponseBody, Identity> {

        @NonNull
        private final Converter<ResponseBody, IdentityEnvelope> delegate;

        ResponseConverter(@NonNull Converter<ResponseBody, IdentityEnvelope> delegate) {
            this.delegate = delegate;
        }

        @Nullable
        @Override
        public Identity convert(@NonNull ResponseBody responseBody) throws IOException {
            IdentityEnvelope response = delegate.convert(responseBody);
            // The payload sits under data, and an envelope with no data counts as invalid.
            IdentityResponse data = response != null ? response.data : null;

            // Empty strings become null for environmentId, userId, adId and jwe, while ppId and
            // refreshAfter pass through unchanged, empty or not.
            if (data != null && isValidResponse(data)) {
                // doTracking: 1 = yes, 2 = no
                return new Identity(0L, 0, TextUtils.isEmpty(data.environmentId) ? null : data.environmentId,
                        TextUtils.isEmpty(data.userId) ? null : data.userId, TextUtils.isEmpty(data.adId) ? null :
                        data.adId,
                        TextUtils.isEmpty(data.jwe) ? null : data.jwe,
                        0, Boolean.TRUE.equals(data.doTracking) ? 1 : 2,
                        true, data.ppId, data.refreshAfter);
            } else {
                return null;
            }
        }

        private static boolean isValidResponse(@NonNull IdentityResponse response) {
            // environmentId and jwe must be non-empty and doTracking must be present; userId and
            // adId may be absent.
            return !TextUtils.isEmpty(response.environmentId) && !TextUtils.isEmpty(response.jwe) &&
                    response.doTracking != null;
        }

    }


    /**
     * Mirrors the JSON wrapper around the identify reply. Only data is read by the converter; the
     * other fields appear only in toString.
     */
    static class IdentityEnvelope {
        @SuppressWarnings("unused")
        @Nullable
        public IdentityResponse data;

        @SuppressWarnings("unused")
        @Nullable
        public String status;

        @SuppressWarnings("unused")
        @Nullable
        public String type;

        @SuppressWarnings("unused")
        @Nullable
        public Integer code;

        @Override
        public String toString() {
            return "IdentityEnvelope{" +
                    "data=" + data +
                    ", status='" + status + '\'' +
                    ", type='" + type + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
}

/*
 * Plugs into Retrofit as a request body converter factory so a Batch is sent as its prepared JSON
 * string, encoded with Event.EVENT_CHARSET, under an application/json media type.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Event;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Writes a {@link Batch} as its JSON array; every other type is left to the next factory.
 */
class ConverterFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The check is an exact class match, so a subclass of Batch falls through to the next
        // factory.
        if (type == Batch.class) {
            return new Converter<Batch, RequestBody>() {
                @Override
                public RequestBody convert(@NonNull Batch batch) {
                    return RequestBody.create(batch.getJsonString().getBytes(Event.EVENT_CHARSET), JSON);
                }
            };
        }
        // Null tells Retrofit to try the next registered factory for this type.
        return null;
    }
}

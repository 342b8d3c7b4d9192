/*
 * Hands every Retrofit body conversion to Retrofit's own Jackson factory built on the shared
 * mapper, so network bodies are read and written with the same settings as JsonUtils.
 */
package no.fenrivex.json

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** Retrofit's Jackson converter on the app's shared [JsonUtils.objectMapper]. */
class JacksonConverterFactory : Converter.Factory() {
    /**
     * Built once per factory instance; reading objectMapper here creates the shared mapper if
     * nothing has used it yet.
     */
    private val delegate = retrofit2.converter.jackson.JacksonConverterFactory.create(JsonUtils.objectMapper)

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        delegate.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? = delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}

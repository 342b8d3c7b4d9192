/*
 * Holds one lazily built Jackson mapper with the app's settings, which objectMapper,
 * getObjectMapper and the read and write helpers all use. getObjectMapperWithBaseConfig instead
 * makes a separate mapper on every call.
 */
package no.fenrivex.json

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule
import no.fenrivex.android.Feature

/** The app's shared Jackson mapper. */
object JsonUtils {
    /**
     * Built on first access, so the two feature toggles are read at that moment, and later changes
     * to them do not reach this mapper.
     */
    private val mapper: ObjectMapper by lazy { getObjectMapperWithBaseConfig() }

    val objectMapper: ObjectMapper
        /**
         * Renamed for Java because the default getter name would clash with getObjectMapper() on
         * the JVM.
         */
        @JvmName("objectMapperInstance") get() = mapper

    /** A new mapper with the app's settings: Kotlin classes, and unknown properties ignored unless a toggle says otherwise. */
    @JvmStatic
    fun getObjectMapperWithBaseConfig(): ObjectMapper = JsonMapper.builder()
        .addModule(kotlinModule())
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, Feature.FAIL_ON_UNKNOWN_PROPERTIES.isSupported())
        .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, Feature.ACCEPT_CASE_INSENSITIVE_PROPERTIES.isSupported())
        .build()

    @JvmStatic
    fun getObjectMapper(): ObjectMapper = mapper

    @JvmStatic
    fun toJson(value: Any?): String? = try {
        objectMapper.writeValueAsString(value)
    } catch (e: JsonProcessingException) {
        // Serialization failures give null instead of throwing, so callers must handle a missing
        // result.
        null
    }

    /**
     * Unlike toJson this does not catch: malformed JSON throws, and the JSON literal null gives
     * null.
     */
    @JvmStatic
    fun <T> readValue(json: String, type: Class<T>): T? = objectMapper.readValue(json, type)

    @JvmStatic
    fun <T> readValue(json: String, type: TypeReference<T>): T? = objectMapper.readValue(json, type)
}

package com.oblera.nmp.frontpage.data

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.oblera.nmp.android.log.NmpLog

import no.fenrivex.json.JsonUtils

/**
 * Custom Jackson deserializer for String fields that may contain non-string data.
 * 
 * When the API sends data in an unexpected format (e.g., a number instead of a string,
 * or an object instead of a string), Jackson would normally throw a deserialization error.
 * With this deserializer:
 * - Non-string primitives (numbers, booleans) are converted to String
 * - Objects and arrays are serialized to JSON strings
 * - Parse errors return null instead of crashing
 * - Error details are logged as WARNING level
 */
@StabilityInferred(parameters = 0)
class SafeStringDeserializer : JsonDeserializer<String?>() {
    
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): String? {
        return try {
            // Reading the whole value as a tree consumes any nested object or array, so the parser
            // moves past this field even when the result is discarded.
            val tree: JsonNode = p.codec.readTree(p)
            
            when {
                // String values are returned as-is
                tree.isTextual -> tree.asText()
                
                // Numbers are safely converted to strings
                tree.isNumber -> tree.asText()
                
                // Booleans are converted to string
                tree.isBoolean -> tree.asText()
                
                // Objects and arrays are serialized to JSON string
                tree.isObject || tree.isArray -> {
                    // Re-serializing a node can fail on its own; that case returns null without
                    // reaching the warning log below.
                    try {
                        JsonUtils.getObjectMapper().writeValueAsString(tree)
                    } catch (e: Throwable) {
                        null
                    }
                }
                
                // Null values return null
                tree.isNull -> null
                
                // Unknown types return null
                else -> null
            }
        } catch (e: Throwable) {
            // Log error without exposing value content
            NmpLog.w(
                "SafeStringDeserializer",
                "String_ParseFailure: errorType=${e::class.java.simpleName}"
            )
            // Any failure while reading the value ends here as null. Only the exception class name
            // is logged, never the message or the value.
            null
        }
    }

    companion object
}

/*
 * Turns a tracking value into a list of string-keyed maps, or null when that is not possible. The
 * value is read as a tree and converted with the shared object mapper to a raw List. Each element
 * is then checked to be a map whose keys are strings or null. Read and conversion errors are
 * logged and also give null, so the caller never sees an exception.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.json.JsonUtils

/**
 * Deserializer for tracking lists that returns null instead of failing when the input
 * can't be parsed or isn't a list of maps with string keys.
 */
class SafeTrackingListDeserializer : JsonDeserializer<List<Map<String, Any?>>?>() {
    
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): List<Map<String, Any?>>? {
        val result = runCatching {
            val node: TreeNode = p.codec.readTree(p)
            val jsonNode = node as JsonNode
            // With a raw List target, JSON objects become maps and other elements keep their plain
            // JSON types, which the check below then rejects.
            val listValue = JsonUtils.getObjectMapper().treeToValue(jsonNode, List::class.java)
            
            // Validate that the list contains only Map<String, Any?> objects
            val isValidStructure = listValue != null && listValue.all { item ->
                item is Map<*, *> && item.keys.all { key -> key == null || key is String }
            }
            
            val validatedList = if (isValidStructure) {
                // Only the keys are checked; the map values stay unchecked Any?.
                @Suppress("UNCHECKED_CAST")
                listValue as List<Map<String, Any?>>
            } else {
                NmpLog.w(
                    "SafeTrackingListDeserializer",
                    "TrackingList_ValidationFailure: list contains invalid items, returning null"
                )
                // A validation failure logs a different message but returns the same null as a
                // parse failure.
                null
            }
            
            validatedList
        }
        
        result.onFailure { throwable ->
            NmpLog.w(
                "SafeTrackingListDeserializer",
                "TrackingList_ParseFailure: errorType=${throwable.javaClass.simpleName}"
            )
        }
        
        // Both failure paths end in null here, so callers cannot tell bad structure from bad JSON.
        return result.getOrNull()
    }
}

/*
 * Builds a MarketDto by reading the whole JSON value into a tree, then reading each field by name.
 * Scalar fields are read straight from the tree, while icon, destinations and tracking go to
 * MarketGridDeserializerHelper with the codec, this deserializer's tag and the id, or "unknown"
 * when the id is absent.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

internal class MarketDtoDeserializer : JsonDeserializer<MarketDto>() {

    private val helper = MarketGridDeserializerHelper()

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): MarketDto {
        // The cast requires the parser's codec to be an ObjectMapper; any other codec throws
        // ClassCastException.
        val codec = p.codec as ObjectMapper
        val node: JsonNode = codec.readTree(p)

        // A missing or JSON-null id becomes Kotlin null instead of the text "null" that asText
        // gives for a null node.
        val id = node.get(FIELD_ID)?.takeUnless { it.isNull }?.asText()
        val label = node.get(FIELD_LABEL)?.takeUnless { it.isNull }?.asText()
        // Unlike id and label, a JSON null here gives false through asBoolean; only a missing
        // field gives null.
        val isExternal = node.get(FIELD_IS_EXTERNAL)?.asBoolean()
        val icon = helper.parseIcon(codec, node, FIELD_ICON, DESERIALIZER_TAG, id ?: "unknown")
        val destinations = helper.parseDestination(codec, node, FIELD_DESTINATIONS, DESERIALIZER_TAG, id ?: "unknown")
        val tracking = helper.parseTracking(codec, node, FIELD_TRACKING, DESERIALIZER_TAG, id ?: "unknown")

        return MarketDto(
            icon = icon,
            id = id,
            label = label,
            isExternal = isExternal,
            destinations = destinations,
            tracking = tracking,
        )
    }

    companion object {
        private const val DESERIALIZER_TAG = "MarketDtoDeserializer"

        const val FIELD_ID = "id"
        const val FIELD_ICON = "icon"
        const val FIELD_DESTINATIONS = "destinations"
        const val FIELD_TRACKING = "tracking"
        const val FIELD_LABEL = "label"
        const val FIELD_IS_EXTERNAL = "is_external"
    }
}

/*
 * Reads the icon, destinations and tracking of one market node each on its own. The three public
 * methods only fix the target class and share parse, which looks up the field, maps it with the
 * given codec, and logs and returns null when mapping fails. tag and marketId are used only in the
 * warning text.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.oblera.nmp.android.log.NmpLog

/**
 * Reads one part of a market on its own, so a malformed part becomes null (and a warning) instead
 * of failing the whole market.
 */
internal class MarketGridDeserializerHelper {

    fun parseIcon(codec: ObjectMapper, node: JsonNode, field: String, tag: String, marketId: String): MarketIconDto? =
        parse(codec, node, field, tag, marketId, MarketIconDto::class.java)

    fun parseDestination(codec: ObjectMapper, node: JsonNode, field: String, tag: String, marketId: String): MarketDestinationDto? =
        parse(codec, node, field, tag, marketId, MarketDestinationDto::class.java)

    fun parseTracking(codec: ObjectMapper, node: JsonNode, field: String, tag: String, marketId: String): MarketTrackingDto? =
        parse(codec, node, field, tag, marketId, MarketTrackingDto::class.java)

    private fun <T> parse(codec: ObjectMapper, node: JsonNode, field: String, tag: String, marketId: String, type: Class<T>): T? {
        // A missing field or an explicit JSON null gives null without a warning; only a present
        // value that fails to map is logged.
        val child = node.get(field)?.takeUnless { it.isNull } ?: return null
        // Any failure of treeToValue is caught, such as a string where an object is expected; the
        // warning names only the exception class, not its message.
        return runCatching { codec.treeToValue(child, type) }.getOrElse {
            NmpLog.w(tag, "Market_FieldParseFailure: market=$marketId, field=$field, errorType=${it::class.java.simpleName}")
            null
        }
    }
}

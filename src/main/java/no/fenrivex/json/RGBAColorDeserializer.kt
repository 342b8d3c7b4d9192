package no.fenrivex.json

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

/**
 * Reads a colour written as "#RRGGBBAA" (or "#RRGGBB", opaque) into a packed Android ARGB Int, as the object page's
 * cell styles give their background colour. An empty value gives 0 (transparent).
 */
class RGBAColorDeserializer : JsonDeserializer<Int>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Int {
        val hex = parser.valueAsString?.trim()?.removePrefix("#").orEmpty()
        if (hex.isEmpty()) return 0
        val rgba = when (hex.length) {
            6 -> hex.toLong(16) shl 8 or 0xFF
            8 -> hex.toLong(16)
            else -> return context.handleWeirdStringValue(Int::class.java, hex, "not an RGBA colour") as Int
        }
        return ((rgba and 0xFF shl 24) or (rgba ushr 8)).toInt()
    }
}

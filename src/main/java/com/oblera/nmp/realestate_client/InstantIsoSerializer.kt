/*
 * Converts nullable Instant values to and from JSON strings. Encoding writes the Instant's default
 * string form. Decoding parses with a custom format that needs a date, 'T', a time and an offset,
 * and yields null for text that does not match.
 */
package com.oblera.nmp.realestate_client

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.UtcOffset
import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.format.char
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantIsoSerializer : KSerializer<Instant?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("InstantIsoWithoutSeconds", PrimitiveKind.STRING)

    /**
     * ISO date and ISO time separated by 'T', followed by an ISO offset.
     */
    private val flexFormat = DateTimeComponents.Format {
        date(LocalDate.Formats.ISO)
        char('T')
        // Seconds and fractions are optional in the ISO time format, so a time with only hours and
        // minutes still parses.
        time(LocalTime.Formats.ISO)
        // The offset is required, so a timestamp without a 'Z' or ±hh:mm suffix fails to parse and
        // decodes to null.
        offset(UtcOffset.Formats.ISO)
    }

    override fun serialize(encoder: Encoder, value: Instant?) {
        return encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Instant? {
        val string = decoder.decodeString()
        // Unparseable values become null instead of failing the whole decode
        return runCatching { Instant.parse(string, flexFormat) }.getOrNull()
    }

}

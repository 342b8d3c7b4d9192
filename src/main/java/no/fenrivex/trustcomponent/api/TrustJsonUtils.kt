/*
 * Shared Jackson mapper that skips JSON properties the target class does not declare, rather than
 * failing deserialization.
 */
package no.fenrivex.trustcomponent.api

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

object TrustJsonUtils {
    val objectMapperWithBaseConfig: ObjectMapper =
        ObjectMapper()
            .disable(
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES
            )
}

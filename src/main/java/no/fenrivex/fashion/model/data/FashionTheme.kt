/*
 * Optional background and icon images, both null by default.
 */
package no.fenrivex.fashion.model.data

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.suggestions.repository.response.suggestions.Image

/**
 * Not a data class, so equals compares identity.
 */
class FashionTheme(
    @JsonProperty("backgroundImage") val backgroundImage: Image? = null,
    @JsonProperty("iconImage") val iconImage: Image? = null,
)
